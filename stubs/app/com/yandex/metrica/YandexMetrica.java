// Stand-in for the Yandex AppMetrica service, written for this app: logs what it is given with
// android.util.Log instead of sending it.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YandexMetrica {

  private static final String TAG = "YandexMetrica";

  public static void activate(Context context, String apiKey) {
    Log.i(TAG, "activate " + apiKey);
  }

  public static void enableActivityAutoTracking(Application application) {
    Log.i(TAG, "enableActivityAutoTracking " + application.getPackageName());
  }

  public static void reportEvent(String eventName) {
    Log.i(TAG, "reportEvent " + eventName);
  }
}
