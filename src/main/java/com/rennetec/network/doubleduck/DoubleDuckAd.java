package com.rennetec.network.doubleduck;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.rennetec.SocketClient;
import com.rennetec.network.FallbackAdapter;

/**
 * The waterfall's "dfp" type. No adapter or SDK for this network is in the app, so it is a
 * FallbackAdapter: every load reports no fill.
 */
public class DoubleDuckAd extends FallbackAdapter {

    public DoubleDuckAd(Activity activity, SocketClient socketClient, JsonObject config, String apiToken, String packageName) {
        super();
    }
}
