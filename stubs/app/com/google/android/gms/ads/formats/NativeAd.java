// Stand-in for Google Mobile Ads' native ad, written for this app: a placeholder whose texts and
// images are plain (see NativeAppInstallAd, NativeContentAd).
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {

  /** A plain image of one colour. */
  public static class Image {

    private final int color;

    Image(int color) {
      this.color = color;
    }

    public Drawable getDrawable() {
      return new ColorDrawable(color);
    }
  }

  public String getHeadline() {
    return "Placeholder ad";
  }

  public String getBody() {
    return "An ad would be shown here.";
  }

  public String getCallToAction() {
    return "Open";
  }

  public List<Image> getImages() {
    return Collections.singletonList(new Image(Color.LTGRAY));
  }
}
