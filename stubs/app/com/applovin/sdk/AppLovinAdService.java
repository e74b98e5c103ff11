// Stand-in for the AppLovin ad SDK's ad service, written for this app: each load hands a
// placeholder ad to the listener on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

  public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.adReceived(new AppLovinAd());
      }
    });
  }
}
