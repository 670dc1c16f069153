/*
 * Declares an empty public class with no fields or methods.
 */
package com.obnero.filefinder.util;

public class SortUtils {
}
