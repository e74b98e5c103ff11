// Stand-in for the AppLovin ad SDK's interstitial factory, written for this app.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

  public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
    return new AppLovinInterstitialAdDialog();
  }
}
