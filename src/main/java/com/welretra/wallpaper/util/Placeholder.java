/*
 * Declares an empty public class with no fields or methods.
 */
package com.welretra.wallpaper.util;

public class Placeholder {
}
