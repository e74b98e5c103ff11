// Stand-in for the AppLovin ad SDK's interstitial dialog, written for this app: showing an ad
// reports it displayed and then hidden on the main looper, as if the person closed it at once.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

  private AppLovinAdDisplayListener displayListener;

  public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    displayListener = listener;
  }

  public void setAdClickListener(AppLovinAdClickListener listener) {
  }

  public void showAndRender(final AppLovinAd ad) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        displayListener.adDisplayed(ad);
        displayListener.adHidden(ad);
      }
    });
  }
}
