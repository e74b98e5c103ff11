package com.rennetec;

/**
 * What the app hears about interstitials. RenneTec passes the waterfall's events on to it.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdFailed();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
