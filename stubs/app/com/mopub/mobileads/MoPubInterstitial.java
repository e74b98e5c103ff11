// Stand-in for the MoPub ad SDK's interstitial, written for this app: a plain ad service. A load
// succeeds on the main looper and the ad is then ready; showing it reports it shown and then
// dismissed, as if the person closed it at once. Nothing is fetched.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

  public interface InterstitialAdListener {

    void onInterstitialLoaded(MoPubInterstitial interstitial);

    void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

    void onInterstitialShown(MoPubInterstitial interstitial);

    void onInterstitialClicked(MoPubInterstitial interstitial);

    void onInterstitialDismissed(MoPubInterstitial interstitial);
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private InterstitialAdListener listener;
  private boolean ready;

  public MoPubInterstitial(Activity activity, String adUnitId) {
  }

  public void setInterstitialAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void load() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        ready = true;
        listener.onInterstitialLoaded(MoPubInterstitial.this);
      }
    });
  }

  public boolean isReady() {
    return ready;
  }

  public boolean show() {
    ready = false;
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onInterstitialShown(MoPubInterstitial.this);
        listener.onInterstitialDismissed(MoPubInterstitial.this);
      }
    });
    return true;
  }
}
