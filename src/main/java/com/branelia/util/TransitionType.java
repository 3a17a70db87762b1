/*
 * Choices whose ordinal travels in the "animation_type" extra.
 */
package com.branelia.util;

public enum TransitionType {
	NONE, HORIZONTAL, VERTICAL
}
