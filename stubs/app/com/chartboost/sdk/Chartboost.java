// Stand-in for the Chartboost ad SDK, written for this app: a plain ad service. Caching an
// interstitial succeeds on the main looper; showing a cached one reports it displayed and then
// closed, as if the person closed it at once. Nothing is fetched.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

  private static final Set<String> cached = new HashSet<>();
  private static ChartboostDelegate delegate;

  public static void setDelegate(ChartboostDelegate chartboostDelegate) {
    delegate = chartboostDelegate;
  }

  public static void onCreate(Activity activity) {
    Log.i("Chartboost", "onCreate " + activity);
  }

  public static void onStart(Activity activity) {
    Log.i("Chartboost", "onStart " + activity);
  }

  public static void cacheInterstitial(final String location) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        cached.add(location);
        delegate.didCacheInterstitial(location);
      }
    });
  }

  public static boolean hasInterstitial(String location) {
    return cached.contains(location);
  }

  public static void showInterstitial(final String location) {
    if (cached.remove(location)) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          delegate.didDisplayInterstitial(location);
          delegate.didCloseInterstitial(location);
        }
      });
    }
  }
}
