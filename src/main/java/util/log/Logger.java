package util.log;

import android.util.Log;

/**
 * Debug log of the ad adapters, written to android.util.Log.
 */
public class Logger {

    private static final String TAG = "RenneTec";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
