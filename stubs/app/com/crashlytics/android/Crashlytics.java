// Stand-in for the Crashlytics crash-reporting service, written for this app: logs each
// reported exception with android.util.Log instead of sending it.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

  private static final String TAG = "Crashlytics";

  public static void logException(Throwable throwable) {
    Log.w(TAG, "logException", throwable);
  }
}
