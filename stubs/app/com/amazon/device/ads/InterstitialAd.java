// Stand-in for the Amazon mobile ads SDK's interstitial, written for this app: a plain ad
// service. A load succeeds on the main looper and the ad is then ready; showing it reports it
// dismissed, as if the person closed it at once. Nothing is fetched.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private ExtendedAdListener listener;
  private boolean ready;

  public InterstitialAd(Context context) {
  }

  public void setListener(ExtendedAdListener listener) {
    this.listener = listener;
  }

  public boolean loadAd() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        ready = true;
        listener.onAdLoaded(InterstitialAd.this, new AdProperties());
      }
    });
    return true;
  }

  public boolean isReady() {
    return ready;
  }

  public boolean showAd() {
    ready = false;
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onAdDismissed(InterstitialAd.this);
      }
    });
    return true;
  }
}
