// Stand-in for the Flurry ads SDK's error types, written for this app.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
}
