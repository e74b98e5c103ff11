// Stand-in for Google Mobile Ads' native ad loader, written for this app: a plain ad service.
// Each loadAd delivers one placeholder ad on the main looper, taking the formats the builder
// registered in turn. Nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

  private static int loads;

  private final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
  private final NativeContentAd.OnContentAdLoadedListener contentListener;

  private AdLoader(Builder builder) {
    installListener = builder.installListener;
    contentListener = builder.contentListener;
  }

  public void loadAd(AdRequest request) {
    final boolean install = contentListener == null
        || (installListener != null && loads++ % 2 == 0);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (install) {
          installListener.onAppInstallAdLoaded(new NativeAppInstallAd());
        } else {
          contentListener.onContentAdLoaded(new NativeContentAd());
        }
      }
    });
  }

  public static class Builder {

    private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private NativeContentAd.OnContentAdLoadedListener contentListener;

    public Builder(Context context, String adUnitId) {
    }

    public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
      installListener = listener;
      return this;
    }

    public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
      contentListener = listener;
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      return this;
    }

    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
