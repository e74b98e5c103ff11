// Stand-in for the Flurry analytics and ads agent, written for this app: building the agent
// reports a started session on the main looper; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class FlurryAgent {

  private static boolean sessionActive;

  public static boolean isSessionActive() {
    return sessionActive;
  }

  public static void onStartSession(Context context, String apiKey) {
    sessionActive = true;
    Log.i("FlurryAgent", "onStartSession " + apiKey);
  }

  public static class Builder {

    private FlurryAgentListener listener;

    public Builder withLogEnabled(boolean enabled) {
      return this;
    }

    public Builder withListener(FlurryAgentListener listener) {
      this.listener = listener;
      return this;
    }

    public void build(Context context, String apiKey) {
      Log.i("FlurryAgent", "build " + apiKey);
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          listener.onSessionStarted();
        }
      });
    }
  }
}
