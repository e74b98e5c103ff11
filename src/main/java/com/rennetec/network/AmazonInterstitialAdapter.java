/*
 * Wraps an Amazon interstitial so it can be loaded through the reactive AdSource contract and
 * shown later. The constructor registers the app key from config and attaches one shared listener
 * to the ad. Each load hands that listener its emitter before calling loadAd, and the listener's
 * load callbacks emit one AdResult and complete. Expand, collapse and dismiss callbacks are
 * forwarded to the adapter's AdEventListener when one is set.
 */
package com.rennetec.network;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.ExtendedAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

public class AmazonInterstitialAdapter extends BaseAdAdapter<InterstitialAd> {

    /**
     * Created once in the constructor and reused by every load; it holds the emitter of the most
     * recent subscription.
     */
    private AmazonAdListener adListener;

    public AmazonInterstitialAdapter(Activity activity, JsonObject config) {
        // config must contain "appKey"; Gson's get returns null for a missing key, and getAsString
        // then fails.
        AdRegistration.setAppKey(config.get("appKey").getAsString());

        ad = new InterstitialAd(activity.getBaseContext());
        adListener = new AmazonAdListener();
        ad.setListener(adListener);
    }

    @Override
    public Observable<AdResult> load(final Bundle extras) {
        return Observable.create(new io.reactivex.ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<AdResult> emitter) throws Exception {
                // An ad that is already loaded completes the subscriber at once with success, and
                // no new request is made.
                if(isReady()) {
                    emitResult(emitter, true);
                    return;
                }

                // The emitter must be in place before loadAd so that the callback reporting the
                // result finds it.
                adListener.setEmitter(emitter);
                try {
                    ad.loadAd();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitResult(emitter, false);
                }
            }
        });
    }

    @Override
    public void show() {
        if(isReady()) {
            ad.showAd();
        }
    }

    @Override
    public boolean isReady() {
        return ad == null ? false : ad.isReady();
    }

    private class AmazonAdListener implements ExtendedAdListener {

        private io.reactivex.ObservableEmitter<AdResult> emitter;

        public void setEmitter(io.reactivex.ObservableEmitter<AdResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            emitResult(emitter, true);
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            emitResult(emitter, false);
        }

        @Override
        public void onAdResized(Ad ad, Rect rect) {
            Log.i("myapp", "onAdResized");
        }

        /**
         * An expansion is reported as a click, and both a collapse and a dismissal are reported as
         * a close.
         */
        @Override
        public void onAdExpanded(Ad ad) {
            if(getListener() != null){
                getListener().onAdClicked(AmazonInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdCollapsed(Ad ad) {
            if(getListener() != null){
                getListener().onAdClosed(AmazonInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdDismissed(Ad ad) {
            if(getListener() != null){
                getListener().onAdClosed(AmazonInterstitialAdapter.this);
            }
        }

        @Override
        public void onAdExpired(Ad ad) {
            Log.i("myapp", "onAdExpired");
        }
    }
}
