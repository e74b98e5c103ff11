// Stand-in for Google Mobile Ads' content ad, written for this app: a placeholder with the texts
// and image of NativeAd.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {

  public interface OnContentAdLoadedListener {

    void onContentAdLoaded(NativeContentAd ad);
  }
}
