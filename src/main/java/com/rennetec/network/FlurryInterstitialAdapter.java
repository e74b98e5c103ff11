/*
 * Adapts a Flurry interstitial to the AdSource contract and creates the ad lazily. The constructor
 * only reads the API key and ad space from config. On a load with no active Flurry session, the
 * agent is built; once its session-start callback fires, the session is started and the
 * interstitial is created and fetched. Later loads with an active session reuse that ad and attach
 * a fresh listener bound to the new emitter before fetching. The listener's fetch and error
 * callbacks emit the result, and display, close and click go to the AdEventListener.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.google.gson.JsonObject;

import util.log.Logger;

import io.reactivex.Observable;

public class FlurryInterstitialAdapter extends BaseAdAdapter<FlurryAdInterstitial> {

    private String apiKey;
    private String adSpace;

    /**
     * Kept because load needs it to start the session and create the ad.
     */
    private Activity activity;

    public FlurryInterstitialAdapter(Activity activity, JsonObject config) {
        this.activity = activity;
        // config must contain "apiKey" and "adSpace".
        this.apiKey = config.get("apiKey").getAsString();
        this.adSpace = config.get("adSpace").getAsString();
    }

    @Override
    public Observable<AdResult> load(final Bundle extras) {
        return Observable.create(new io.reactivex.ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<AdResult> emitter) throws Exception {
                if(isReady()) {
                    emitResult(emitter, true);
                    return;
                }
                setLoading(true);

                if(!FlurryAgent.isSessionActive()) {
                    new FlurryAgent.Builder()
                            .withLogEnabled(false)
                            .withListener(new FlurryAgentListener() {
                                @Override
                                public void onSessionStarted() {
                                    // Runs only after the agent reports that its session has
                                    // started, so the ad is created inside a started session.
                                    FlurryAgent.onStartSession(activity, apiKey);
                                    // ad is first assigned here, so isReady stays false until this
                                    // callback has run.
                                    ad = new FlurryAdInterstitial(activity, adSpace);
                                    ad.setListener(new FlurryAdListener(emitter));

                                    try {
                                        ad.fetchAd();
                                    } catch (Exception ex) {
                                        Logger.d(ex.getMessage());
                                        emitResult(emitter, false);
                                    }
                                }
                            })
                            .build(activity, apiKey);
                } else {
                    try {
                        // A new listener is attached on each later load so that the fetch result
                        // reaches this subscription.
                        ad.setListener(new FlurryAdListener(emitter));
                        ad.fetchAd();
                    } catch (Exception ex) {
                        Logger.d(ex.getMessage());
                        emitResult(emitter, false);
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        return ad == null ? false : ad.isReady();
    }

    @Override
    public void show() {
        if(isReady()) {
            ad.displayAd();
        }
    }

    private class FlurryAdListener implements FlurryAdInterstitialListener {
        private io.reactivex.ObservableEmitter<AdResult> emitter;

        public FlurryAdListener(io.reactivex.ObservableEmitter<AdResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
            emitResult(emitter, true);
        }

        /**
         * Rendering, app exit and video completion are not forwarded.
         */
        @Override
        public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {

        }

        @Override
        public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {
            if(getListener() != null){
                getListener().onAdDisplayed(FlurryInterstitialAdapter.this);
            }
        }

        @Override
        public void onClose(FlurryAdInterstitial flurryAdInterstitial) {
            if(getListener() != null){
                getListener().onAdClosed(FlurryInterstitialAdapter.this);
            }
        }

        @Override
        public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {

        }

        @Override
        public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
            if(getListener() != null){
                getListener().onAdClicked(FlurryInterstitialAdapter.this);
            }
        }

        @Override
        public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {

        }

        /**
         * Every error type is reported as a failed result to the stored emitter.
         */
        @Override
        public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType flurryAdErrorType, int errorCode) {
            emitResult(emitter, false);
        }
    }
}
