/*
 * Adapts an Audience Network interstitial, created once with the placement id from config, to the
 * AdSource contract. Each load installs a new listener bound to the subscriber's emitter and posts
 * loadAd to the main looper. The listener's load or error callback emits the result, and its
 * display, dismiss and click callbacks go to the AdEventListener. isReady asks the ad whether it
 * has loaded, so show does nothing until then.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.JsonObject;

import util.log.Logger;

import io.reactivex.Observable;

public class FacebookInterstitialAdapter extends BaseAdAdapter<InterstitialAd> {

    /**
     * True from the start of a load until onAdLoaded or onError runs.
     */
    private boolean pendingLoad = false;

    public FacebookInterstitialAdapter(Activity activity, JsonObject config) {
        // config must contain "placementId".
        ad = new InterstitialAd(activity, config.get("placementId").getAsString());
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
                pendingLoad = true;
                // The listener is replaced on each load, so callbacks from this request go to this
                // subscription's emitter.
                ad.setAdListener(new FacebookAdListener(emitter));

                // Runs on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // If loadAd throws synchronously, the exception is logged and turned into
                        // a failed result. Asynchronous failures arrive through onError.
                        try {
                            ad.loadAd();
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
        return ad == null ? false : ad.isAdLoaded();
    }

    class FacebookAdListener implements InterstitialAdListener {

        private io.reactivex.ObservableEmitter<AdResult> emitter;

        public FacebookAdListener(io.reactivex.ObservableEmitter<AdResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if(getListener() != null){
                getListener().onAdDisplayed(FacebookInterstitialAdapter.this);
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if(getListener() != null){
                getListener().onAdClosed(FacebookInterstitialAdapter.this);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            pendingLoad = false;
            emitResult(emitter, false);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            pendingLoad = false;
            emitResult(emitter, true);
        }

        @Override
        public void onAdClicked(Ad ad) {
            if(getListener() != null){
                getListener().onAdClicked(FacebookInterstitialAdapter.this);
            }
        }

        /**
         * Impressions are not forwarded.
         */
        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }
}
