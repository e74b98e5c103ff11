// Stand-in for the Amazon mobile ads SDK's ad listener, written for this app.
package com.amazon.device.ads;

import android.graphics.Rect;

public interface ExtendedAdListener {

  void onAdLoaded(Ad ad, AdProperties adProperties);

  void onAdFailedToLoad(Ad ad, AdError adError);

  void onAdResized(Ad ad, Rect rect);

  void onAdExpanded(Ad ad);

  void onAdCollapsed(Ad ad);

  void onAdDismissed(Ad ad);

  void onAdExpired(Ad ad);
}
