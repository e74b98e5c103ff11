// Stand-in for the Fabric SDK's entry point, written for this app: logs the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {

  public static void with(Context context, Object... kits) {
    Log.i("Fabric", "with " + context.getPackageName() + " " + Arrays.toString(kits));
  }
}
