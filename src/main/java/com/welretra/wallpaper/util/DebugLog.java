package com.welretra.wallpaper.util;

/**
 * Logging hooks; both methods do nothing.
 */
public final class DebugLog {

    /**
     * Neither argument is read, so callers may pass null.
     */
    public static void log(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

}
