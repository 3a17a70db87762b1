/*
 * Declares an empty utility class with no fields or methods.
 */
package com.cyrerex.lib.utils;

public class TtsUtils {
}
