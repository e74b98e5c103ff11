// Stand-in for the AppLovin ad SDK's ad, written for this app: a placeholder.
package com.applovin.sdk;

public class AppLovinAd {
}
