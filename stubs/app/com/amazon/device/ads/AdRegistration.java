// Stand-in for the Amazon mobile ads SDK's registration, written for this app: logs the key.
package com.amazon.device.ads;

import android.util.Log;

public class AdRegistration {

  public static void setAppKey(String appKey) {
    Log.i("AdRegistration", "setAppKey " + appKey);
  }
}
