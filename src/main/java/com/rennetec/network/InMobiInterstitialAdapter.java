/*
 * Adapts an InMobi interstitial to the AdSource contract. The constructor initializes the SDK with
 * the account id, enables debug logging, and creates one ad with the numeric placement id and a
 * shared listener. Each load stores the subscriber's emitter in that listener and calls load on
 * the main looper. onAdLoadSucceeded or onAdLoadFailed then clears the loading flag and emits the
 * result. Display and dismissal map to displayed and closed, and leaving the application is
 * forwarded as a click.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import util.log.Logger;

import io.reactivex.Observable;

import java.util.Map;

public class InMobiInterstitialAdapter extends BaseAdAdapter<InMobiInterstitial> {

    private InMobiAdListener adListener;

    public InMobiInterstitialAdapter(Activity activity, JsonObject config) {
        // config must contain "accountId" and "placementId", and the placement id is read as a
        // long.
        InMobiSdk.init(activity, config.get("accountId").getAsString());
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

        adListener = new InMobiAdListener();
        // The listener goes into the ad's constructor, so it is created first and kept for every
        // later load.
        ad = new InMobiInterstitial(activity, config.get("placementId").getAsLong(), adListener);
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
                // Sets the field directly, which has the same effect as setLoading(true).
                loading = true;

                // Runs on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The emitter is set inside the runnable, just before load, so it is
                            // in place before any load callback for this request.
                            adListener.setEmitter(emitter);
                            ad.load();
                        } catch (Exception ex) {
                            Logger.d(ex.getMessage());
                            emitResult(emitter, false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        if(isReady()) {
            ad.show();
        }
    }

    @Override
    public boolean isReady() {
        return ad == null ? false : ad.isReady();
    }

    private class InMobiAdListener implements InMobiInterstitial.InterstitialAdListener2 {

        private io.reactivex.ObservableEmitter<AdResult> emitter;

        public void setEmitter(io.reactivex.ObservableEmitter<AdResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            loading = false;
            emitResult(emitter, true);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            loading = false;
            emitResult(emitter, false);
        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            // The content arrived; onAdLoadSucceeded or onAdLoadFailed gives the result.
        }

        /**
         * Will-display, display failure, interaction and reward callbacks are not forwarded.
         */
        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            if(getListener() != null){
                getListener().onAdDisplayed(InMobiInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {

        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            if(getListener() != null){
                getListener().onAdClosed(InMobiInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }

        /**
         * Leaving the application is reported as a click.
         */
        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            if(getListener() != null){
                getListener().onAdClicked(InMobiInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

        }
    }
}
