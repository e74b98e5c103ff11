// Stand-in for the IronSource mediation SDK, written for this app: a plain ad service. Loading an
// interstitial succeeds on the main looper and it is then ready; showing it reports it opened,
// shown and closed, as if the person closed it at once. Nothing is fetched.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

  private static InterstitialListener listener;
  private static boolean ready;

  public static void init(Activity activity, String appKey) {
    Log.i("IronSource", "init " + appKey);
  }

  public static void setInterstitialListener(InterstitialListener interstitialListener) {
    listener = interstitialListener;
  }

  public static void loadInterstitial() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        ready = true;
        listener.onInterstitialAdReady();
      }
    });
  }

  public static boolean isInterstitialReady() {
    return ready;
  }

  public static void showInterstitial() {
    ready = false;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        listener.onInterstitialAdClosed();
      }
    });
  }
}
