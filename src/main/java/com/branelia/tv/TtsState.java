/*
 * Three-state result of a check: not yet checked, succeeded or failed.
 */
package com.branelia.tv;

enum TtsState {
	UNCHECK, SUCCESS, FAILED
}
