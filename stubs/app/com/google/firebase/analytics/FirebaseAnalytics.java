// Stand-in for the Firebase Analytics service, written for this app: logs the events it is
// given with android.util.Log instead of sending them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

  private static final String TAG = "FirebaseAnalytics";

  public static FirebaseAnalytics getInstance(Context context) {
    return new FirebaseAnalytics();
  }

  public void setAnalyticsCollectionEnabled(boolean enabled) {
    Log.i(TAG, "setAnalyticsCollectionEnabled " + enabled);
  }

  public void logEvent(String name, Bundle params) {
    Log.i(TAG, "logEvent " + name + " " + params);
  }
}
