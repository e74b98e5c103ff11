// Stand-in for the MoPub ad SDK's error codes, written for this app.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
