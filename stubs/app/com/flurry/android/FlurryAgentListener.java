// Stand-in for the Flurry agent's listener, written for this app.
package com.flurry.android;

public interface FlurryAgentListener {

  void onSessionStarted();
}
