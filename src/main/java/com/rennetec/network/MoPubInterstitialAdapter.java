/*
 * Adapts MoPub interstitials to the AdSource contract, with one ad for each screen orientation.
 * The constructor posts to the main looper the creation of the portrait ad into ad and the
 * landscape ad into altAd. Each load stores the emitter in the shared listener. In a later
 * main-looper runnable, it picks the ad matching the current orientation into currentAd, attaches
 * the listener and loads it. isReady and show look only at currentAd, so they reflect the
 * orientation chosen at the latest load.
 */
package com.rennetec.network;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import util.log.Logger;

import io.reactivex.Observable;

public class MoPubInterstitialAdapter extends BaseAdAdapter<MoPubInterstitial> {

    /**
     * Null until the runnable of the first load runs. This is the ad that isReady and show act on.
     */
    private MoPubInterstitial currentAd;

    private MoPubAdListener adListener;

    private Activity activity;

    /**
     * ad and altAd are only assigned once the posted runnable runs on the main thread. A load
     * picks and loads its ad in a runnable posted after it, so it finds them assigned.
     */
    public MoPubInterstitialAdapter(final Activity activity, final JsonObject config) {
        this.activity = activity;
        adListener = new MoPubAdListener();

        // Ads are created on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // config must contain "portraitAdUnitId" and "landscapeAdUnitId".
                ad = new MoPubInterstitial(activity, config.get("portraitAdUnitId").getAsString());
                altAd = new MoPubInterstitial(activity, config.get("landscapeAdUnitId").getAsString());
            }
        });
    }

    @Override
    public Observable<AdResult> load(final Bundle extras) {
        return Observable.create(new io.reactivex.ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<AdResult> emitter) throws Exception {
                // Before any load currentAd is null, so the first subscription requests an ad.
                if(isReady()) {
                    emitResult(emitter, true);
                    return;
                }
                setLoading(true);
                // Set before posting, so the listener already points at this subscription when the
                // chosen ad calls back.
                adListener.setEmitter(emitter);

                // Runs on the main thread, after the constructor's runnable
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any orientation other than portrait selects the landscape ad.
                        currentAd = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ad : altAd;
                        // The one shared listener is attached to whichever ad was chosen, so
                        // results for either orientation reach the stored emitter.
                        currentAd.setInterstitialAdListener(adListener);

                        try {
                            currentAd.load();
                        } catch (Exception ex) {
                            // An exception from load is logged and turned into a failed AdResult.
                            Logger.d(ex.getMessage());
                            emitResult(emitter, false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isReady() {
        return currentAd == null ? false : currentAd.isReady();
    }

    @Override
    public void show() {
        // Shows the ad chosen at the latest load, even if the orientation has changed since.
        if(currentAd != null && isReady()) {
            currentAd.show();
        }
    }

    /**
     * Load and failure callbacks emit the result. Shown, clicked and dismissed are forwarded as
     * displayed, clicked and closed.
     */
    private class MoPubAdListener implements MoPubInterstitial.InterstitialAdListener {

        private io.reactivex.ObservableEmitter<AdResult> emitter;

        public void setEmitter(io.reactivex.ObservableEmitter<AdResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
            emitResult(emitter, true);
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
            emitResult(emitter, false);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
            if(getListener() != null){
                getListener().onAdDisplayed(MoPubInterstitialAdapter.this);
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
            if(getListener() != null){
                getListener().onAdClicked(MoPubInterstitialAdapter.this);
            }
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
            if(getListener() != null){
                getListener().onAdClosed(MoPubInterstitialAdapter.this);
            }
        }
    }
}
