package com.rennetec;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennetec.network.AdNetwork;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

/**
 * Static entry point of the interstitial mediation. initialize asks the mediation server for the
 * waterfall and loads it; the waterfall's events reach the app's AdListener on the main thread.
 */
public class RenneTec {

    private static final String TAG = "RenneTec";
    static final int SDK_VERSION = 6;

    private static Activity activity;
    private static SocketClient socketClient;
    private static AdWaterfall waterfall;
    private static AdListener adListener;

    /**
     * Keeps the activity, then requests the waterfall with the app id. The reply,
     * {"waterfall": {...}}, is parsed by WaterfallDeserializer on the main thread, where the
     * networks' SDK objects are made, and loaded at once.
     */
    public static void initialize(Activity activity, final String appId) {
        RenneTec.activity = activity;
        socketClient = new SocketClient(activity);

        final String packageName = activity.getPackageName();
        socketClient.openSocket(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                JSONObject request = new JSONObject();
                try {
                    request.put("type", "getWaterfall");
                    request.put("sdkVersion", SDK_VERSION);
                    request.put("package", packageName);
                    request.put("apiToken", appId);
                } catch (Exception ex) {
                    Log.e(TAG, "Waterfall request", ex);
                }
                webSocket.send(request.toString());
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                webSocket.close(1000, null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapter(AdWaterfall.class, new AdWaterfall.WaterfallDeserializer(
                                            RenneTec.activity, socketClient, appId, packageName, events))
                                    .create();
                            waterfall = gson.fromJson(text, AdWaterfall.class);
                            waterfall.loadAds(false, null);
                        } catch (Exception ex) {
                            Log.e(TAG, "Unreadable waterfall", ex);
                        }
                    }
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.e(TAG, "No waterfall from the server", t);
            }
        });
    }

    /**
     * Loads the waterfall again. Before the waterfall has arrived there is nothing to load;
     * initialize loads it when it comes.
     */
    public static void load() {
        if (waterfall != null) {
            waterfall.loadAds(false, null);
        }
    }

    /**
     * True when a network of the waterfall holds a loaded ad.
     */
    public static boolean isLoaded() {
        return firstLoaded() != null;
    }

    /**
     * Shows the first loaded network in position order. The waterfall's showAd shows it and
     * falls back to the next loaded network if showing throws.
     */
    public static void showLoadedAd() {
        AdNetwork network = firstLoaded();
        if (network != null) {
            waterfall.showAd(network);
        }
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    private static AdNetwork firstLoaded() {
        if (waterfall == null) {
            return null;
        }
        for (AdNetwork network : waterfall) {
            if (network.isReady()) {
                return network;
            }
        }
        return null;
    }

    /**
     * Passes a waterfall event on to the app's listener, if one is set, on the main thread.
     */
    private static void notifyApp(final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    event.sendTo(listener);
                }
            }
        });
    }

    private interface Event {
        void sendTo(AdListener listener);
    }

    private static final AdEventListener events = new AdEventListener() {
        @Override
        public void onAdReady(AdNetwork network) {
            notifyApp(AdListener::onAdLoaded);
        }

        @Override
        public void onNoFill() {
            notifyApp(AdListener::onAdFailed);
        }

        @Override
        public void onAdDisplayed(AdNetwork network) {
            notifyApp(AdListener::onAdOpened);
        }

        @Override
        public void onAdClicked(AdNetwork network) {
            notifyApp(AdListener::onAdClicked);
        }

        @Override
        public void onAdClosed(AdNetwork network) {
            notifyApp(AdListener::onAdClosed);
        }

        @Override
        public void onAdShowFailed() {
            Log.w(TAG, "An ad failed to show");
        }
    };
}
