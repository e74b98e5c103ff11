// Stand-in for Google Mobile Ads' ad request, written for this app: carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

  private AdRequest() {
  }

  public static class Builder {

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
