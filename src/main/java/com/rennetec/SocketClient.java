package com.rennetec;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;

/**
 * Opens WebSockets to the mediation server. Its address is the string resource
 * rennetec_server_url, which points at this machine by default.
 */
public class SocketClient {

    private final OkHttpClient client = new OkHttpClient();
    private final String url;

    public SocketClient(Context context) {
        int id = context.getResources().getIdentifier("rennetec_server_url", "string", context.getPackageName());
        url = context.getString(id);
    }

    public void openSocket(WebSocketListener listener) {
        client.newWebSocket(new Request.Builder().url(url).build(), listener);
    }
}
