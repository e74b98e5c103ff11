// Stand-in for the AppLovin ad SDK's ad, written for this app: a placeholder of one size.
package com.applovin.sdk;

public class AppLovinAd {

  private final AppLovinAdSize size;

  public AppLovinAd(AppLovinAdSize size) {
    this.size = size;
  }

  public AppLovinAdSize getSize() {
    return size;
  }
}
