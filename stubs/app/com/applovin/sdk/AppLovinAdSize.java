// Stand-in for the AppLovin ad SDK's ad sizes, written for this app.
package com.applovin.sdk;

public class AppLovinAdSize {

  public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
