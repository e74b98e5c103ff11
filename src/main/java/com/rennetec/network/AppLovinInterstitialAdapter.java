/*
 * Adapts the AppLovin interstitial service to the AdSource contract. The constructor initializes
 * the SDK with the application context and builds one dialog whose display and click listeners
 * forward events to the AdEventListener. load asks the ad service for the next interstitial. The
 * received ad is kept in loadedAd, which is what isReady checks. show renders it in the dialog and
 * clears it, so a loaded ad is shown once.
 */
package com.rennetec.network;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import io.reactivex.Observable;

public class AppLovinInterstitialAdapter extends BaseAdAdapter<Object> {

    private Context context;
    private AppLovinInterstitialAdDialog dialog;

    private AppLovinAd loadedAd;

    public AppLovinInterstitialAdapter(Activity activity) {
        this.loadedAd = null;
        // The application context is kept instead of the activity, and load uses the same context
        // to reach the SDK instance.
        this.context = activity.getApplicationContext();

        AppLovinSdk.initializeSdk(context);

        dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
        dialog.setAdDisplayListener(new AppLovinDisplayListener());
        dialog.setAdClickListener(new AppLovinClickListener());
    }

    @Override
    public Observable<AdResult> load(final Bundle extras) {
        return Observable.create(new io.reactivex.ObservableOnSubscribe<AdResult>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<AdResult> emitter) throws Exception {
                // A previously received ad that has not been shown yet satisfies the load without
                // asking the service again.
                if(isReady()) {
                    emitResult(emitter, true);
                    return;
                }

                // loading stays true until emitResult clears it in either load callback.
                setLoading(true);

                // Each subscription gets its own load listener, so the result goes to the emitter
                // that asked for it.
                AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,
                        new AppLovinLoadListener(emitter));
            }
        });
    }

    @Override
    public boolean isReady() {
        return loadedAd != null;
    }

    @Override
    public void show() {
        if(isReady()) {
            dialog.showAndRender(loadedAd);
            // Clearing the reference makes isReady false, so the next load fetches a new ad
            // instead of reporting the one just shown.
            loadedAd = null;
        }
    }

    private class AppLovinLoadListener implements AppLovinAdLoadListener {

        private io.reactivex.ObservableEmitter<AdResult> emitter;

        public AppLovinLoadListener(io.reactivex.ObservableEmitter<AdResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void adReceived(AppLovinAd ad) {
            // Stored before emitting so that a subscriber reacting to success already sees isReady
            // as true.
            loadedAd = ad;
            emitResult(emitter, true);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            emitResult(emitter, false);
        }
    }

    /**
     * Maps display to onAdDisplayed and hiding to onAdClosed.
     */
    private class AppLovinDisplayListener implements AppLovinAdDisplayListener {

        @Override
        public void adDisplayed(AppLovinAd ad) {
            if(getListener() != null){
                getListener().onAdDisplayed(AppLovinInterstitialAdapter.this);
            }
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            if(getListener() != null){
                getListener().onAdClosed(AppLovinInterstitialAdapter.this);
            }
        }
    }

    private class AppLovinClickListener implements AppLovinAdClickListener {

        @Override
        public void adClicked(AppLovinAd ad) {
            if(getListener() != null){
                getListener().onAdClicked(AppLovinInterstitialAdapter.this);
            }
        }
    }
}
