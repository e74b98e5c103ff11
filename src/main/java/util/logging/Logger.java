/*
 * Hands out log channels by tag; each Channel keeps its tag and writes info and debug lines under
 * it to android.util.Log, printing a null message as "null".
 */
package util.logging;

import android.util.Log;

/**
 * Log channels by tag, written to android.util.Log.
 */
public class Logger {

    public static Channel getChannel(String tag) {
        return new Channel(tag);
    }

    public static class Channel {

        private final String tag;

        Channel(String tag) {
            this.tag = tag;
        }

        public void info(String message) {
            Log.i(tag, String.valueOf(message));
        }

        public void debug(String message) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
