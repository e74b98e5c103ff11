// Stand-in for the AppLovin ad SDK's load listener, written for this app.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

  void adReceived(AppLovinAd ad);

  void failedToReceiveAd(int errorCode);
}
