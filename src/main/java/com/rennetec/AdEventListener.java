package com.rennetec;

import com.rennetec.network.AdNetwork;

/**
 * Events of the networks and of the waterfall, as the adapters and AdWaterfall report them.
 */
public interface AdEventListener {

    void onAdReady(AdNetwork network);

    void onNoFill();

    void onAdDisplayed(AdNetwork network);

    void onAdClicked(AdNetwork network);

    void onAdClosed(AdNetwork network);

    void onAdShowFailed();
}
