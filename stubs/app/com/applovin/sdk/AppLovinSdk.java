// Stand-in for the AppLovin ad SDK, written for this app: a plain ad service whose loads succeed
// (see AppLovinAdService); nothing is fetched.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

  private static AppLovinSdk instance;
  private final AppLovinAdService adService = new AppLovinAdService();

  public static void initializeSdk(Context context) {
    Log.i("AppLovinSdk", "initializeSdk");
  }

  public static synchronized AppLovinSdk getInstance(Context context) {
    if (instance == null) {
      instance = new AppLovinSdk();
    }
    return instance;
  }

  public AppLovinAdService getAdService() {
    return adService;
  }
}
