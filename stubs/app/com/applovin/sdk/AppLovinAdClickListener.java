// Stand-in for the AppLovin ad SDK's click listener, written for this app.
package com.applovin.sdk;

public interface AppLovinAdClickListener {

  void adClicked(AppLovinAd ad);
}
