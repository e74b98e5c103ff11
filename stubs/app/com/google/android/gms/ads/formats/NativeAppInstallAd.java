// Stand-in for Google Mobile Ads' app install ad, written for this app: a placeholder with an
// icon and a star rating besides the texts and image of NativeAd.
package com.google.android.gms.ads.formats;

import android.graphics.Color;

public class NativeAppInstallAd extends NativeAd {

  public interface OnAppInstallAdLoadedListener {

    void onAppInstallAdLoaded(NativeAppInstallAd ad);
  }

  public Image getIcon() {
    return new Image(Color.GRAY);
  }

  public Double getStarRating() {
    return 4.5;
  }
}
