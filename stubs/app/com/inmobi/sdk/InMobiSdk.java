// Stand-in for the InMobi ad SDK's setup, written for this app: logs what it is given.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

public class InMobiSdk {

  public enum LogLevel {
    DEBUG
  }

  public static void init(Context context, String accountId) {
    Log.i("InMobiSdk", "init " + accountId);
  }

  public static void setLogLevel(LogLevel level) {
    Log.i("InMobiSdk", "setLogLevel " + level);
  }
}
