// Stand-in for Firebase's app setup, written for this app: logs that it was started.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

  public static void initializeApp(Context context) {
    Log.i("FirebaseApp", "initializeApp " + context.getPackageName());
  }
}
