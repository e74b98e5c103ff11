// Stand-in for the AppLovin ad SDK's display listener, written for this app.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {

  void adDisplayed(AppLovinAd ad);

  void adHidden(AppLovinAd ad);
}
