// Stand-in for the Flurry ads SDK's interstitial, written for this app: a plain ad service. A
// fetch succeeds on the main looper and the ad is then ready; displaying it reports it displayed
// and then closed, as if the person closed it at once. Nothing is fetched.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FlurryAdInterstitial {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private FlurryAdInterstitialListener listener;
  private boolean ready;

  public FlurryAdInterstitial(Context context, String adSpace) {
  }

  public void setListener(FlurryAdInterstitialListener listener) {
    this.listener = listener;
  }

  public void fetchAd() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        ready = true;
        listener.onFetched(FlurryAdInterstitial.this);
      }
    });
  }

  public boolean isReady() {
    return ready;
  }

  public void displayAd() {
    ready = false;
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onDisplay(FlurryAdInterstitial.this);
        listener.onClose(FlurryAdInterstitial.this);
      }
    });
  }
}
