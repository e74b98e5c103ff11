/*
 * Connects the Chartboost interstitial, addressed by one fixed location, to the AdSource contract.
 * The constructor installs a delegate through the SDK's static API and starts the SDK's lifecycle
 * for the activity. load points that delegate at the current subscriber's emitter and asks the SDK
 * to cache an interstitial, and the delegate's cache or failure callback completes the emission.
 * Readiness and showing are both asked of the SDK by location, not of a held ad object.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class ChartboostInterstitialAdapter extends BaseAdAdapter<Object> {
    /**
     * Caching, the readiness check and display all use this one location, so they refer to the
     * same cached interstitial.
     */
    private static final String LOCATION = "Default";

    private Activity activity;

    private ChartboostAdListener delegate;

    public ChartboostInterstitialAdapter(Activity activity, JsonObject config) {
        this.activity = activity;
        this.delegate = new ChartboostAdListener();
        // The delegate is registered through a static call, so it receives the SDK's callbacks and
        // not just those of this instance.
        Chartboost.setDelegate(this.delegate);

        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
    }

    @Override
    public Observable<AdResult> load(final Bundle extras) {
        return Observable.create(new io.reactivex.ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<AdResult> emitter) throws Exception {
                if(isReady()) {
                    emitResult(emitter, true);
                    return;
                }
                setLoading(true);
                // Set before cacheInterstitial so the delegate's callback reports to this
                // subscription's emitter.
                ChartboostInterstitialAdapter.this.delegate.setEmitter(emitter);

                try {
                    Chartboost.cacheInterstitial(LOCATION);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // An exception from the cache request becomes a failed AdResult instead of an
                    // error signal.
                    emitResult(emitter, false);
                }
            }
        });
    }

    @Override
    public void show() {
        // No readiness check is made here; the SDK is asked directly to show the interstitial at
        // the location.
        Chartboost.showInterstitial(LOCATION);
    }

    @Override
    public boolean isReady() {
        return Chartboost.hasInterstitial(LOCATION);
    }

    private class ChartboostAdListener extends ChartboostDelegate {

        private io.reactivex.ObservableEmitter<AdResult> emitter;

        public void setEmitter(io.reactivex.ObservableEmitter<AdResult> emitter) {
            this.emitter = emitter;
        }

        /**
         * Each callback first calls the superclass, then emits the result or forwards the event to
         * the listener if one is set.
         */
        @Override
        public void didCacheInterstitial(String location) {
            super.didCacheInterstitial(location);
            emitResult(emitter, true);
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(location, error);
            emitResult(emitter, false);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            super.didDisplayInterstitial(location);

            if(getListener() != null){
                getListener().onAdDisplayed(ChartboostInterstitialAdapter.this);
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            super.didCloseInterstitial(location);

            if(getListener() != null){
                getListener().onAdClosed(ChartboostInterstitialAdapter.this);
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            super.didClickInterstitial(location);

            if(getListener() != null){
                getListener().onAdClicked(ChartboostInterstitialAdapter.this);
            }
        }
    }
}
