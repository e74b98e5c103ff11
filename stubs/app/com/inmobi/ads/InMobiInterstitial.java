// Stand-in for the InMobi ad SDK's interstitial, written for this app: a plain ad service. A
// load succeeds on the main looper (content received, then loaded) and the ad is then ready;
// showing it reports it displayed and then dismissed, as if the person closed it at once. Nothing
// is fetched.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class InMobiInterstitial {

  public interface InterstitialAdListener2 {

    void onAdLoadSucceeded(InMobiInterstitial ad);

    void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

    void onAdReceived(InMobiInterstitial ad);

    void onAdWillDisplay(InMobiInterstitial ad);

    void onAdDisplayed(InMobiInterstitial ad);

    void onAdDisplayFailed(InMobiInterstitial ad);

    void onAdDismissed(InMobiInterstitial ad);

    void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

    void onUserLeftApplication(InMobiInterstitial ad);

    void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final InterstitialAdListener2 listener;
  private boolean ready;

  public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
    this.listener = listener;
  }

  public void load() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        ready = true;
        listener.onAdReceived(InMobiInterstitial.this);
        listener.onAdLoadSucceeded(InMobiInterstitial.this);
      }
    });
  }

  public boolean isReady() {
    return ready;
  }

  public void show() {
    ready = false;
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onAdWillDisplay(InMobiInterstitial.this);
        listener.onAdDisplayed(InMobiInterstitial.this);
        listener.onAdDismissed(InMobiInterstitial.this);
      }
    });
  }
}
