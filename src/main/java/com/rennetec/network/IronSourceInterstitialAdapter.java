/*
 * Adapts the IronSource mediation SDK's interstitial, which is driven entirely through static
 * calls, to the AdSource contract. The constructor initializes the SDK with the app key. Each load
 * installs a new listener bound to the subscriber's emitter and requests an interstitial on the
 * main looper. Readiness and showing are asked of the SDK, not of an object held here. Ready and
 * load-failed callbacks emit the result, while opened, closed, clicked and show-failed go to the
 * AdEventListener.
 */
package com.rennetec.network;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import util.log.Logger;

import io.reactivex.Observable;

public class IronSourceInterstitialAdapter extends BaseAdAdapter<Object> {

    private Activity activity;

    public IronSourceInterstitialAdapter(Activity activity, JsonObject config) {
        this.activity = activity;
        // config must contain "appKey".
        IronSource.init(activity, config.get("appKey").getAsString());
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
                // Cleared again by emitResult when the ready or failed callback fires, or when the
                // request throws.
                setLoading(true);

                // Runs on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The listener is set before loadInterstitial so the result reaches
                            // this emitter. Since the SDK holds the listener set last, the latest
                            // load's listener also receives the display events of a later show.
                            IronSource.setInterstitialListener(new IronSourceAdListener(emitter));
                            IronSource.loadInterstitial();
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
            IronSource.showInterstitial();
        }
    }

    @Override
    public boolean isReady() {
        return IronSource.isInterstitialReady();
    }

    private class IronSourceAdListener implements InterstitialListener {

        private io.reactivex.ObservableEmitter<AdResult> emitter;

        public IronSourceAdListener(io.reactivex.ObservableEmitter<AdResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onInterstitialAdReady() {
            emitResult(emitter, true);
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            emitResult(emitter, false);
        }

        @Override
        public void onInterstitialAdOpened() {
            if(getListener() != null){
                getListener().onAdDisplayed(IronSourceInterstitialAdapter.this);
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            if(getListener() != null){
                getListener().onAdClosed(IronSourceInterstitialAdapter.this);
            }
        }

        /**
         * A successful show is not reported separately; onInterstitialAdOpened already signals
         * display.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {

        }

        /**
         * A show failure is passed on without the adapter as an argument, unlike the other events.
         */
        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            if(getListener() != null){
                getListener().onAdShowFailed();
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            if(getListener() != null){
                getListener().onAdClicked(IronSourceInterstitialAdapter.this);
            }
        }
    }
}
