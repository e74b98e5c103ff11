package com.rennetec.network;

import android.app.Activity;

import com.google.gson.JsonObject;

/**
 * The waterfall's "unityads" type. No adapter or SDK for this network is in the app, so it is a
 * FallbackAdapter: every load reports no fill.
 */
public class UnityAdsAd extends FallbackAdapter {

    public UnityAdsAd(Activity activity, JsonObject config) {
        super();
    }
}
