package com.rennetec.network;

import android.app.Activity;

import com.google.gson.JsonObject;

/**
 * The waterfall's "startapp" type. No adapter or SDK for this network is in the app, so it is a
 * FallbackAdapter: every load reports no fill.
 */
public class StartAppAd extends FallbackAdapter {

    public StartAppAd(Activity activity, JsonObject config) {
        super();
    }
}
