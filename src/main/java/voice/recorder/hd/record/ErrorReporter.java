/*
 * Reports a failure, together with a context message, to Crashlytics and to the Timber log.
 */
package voice.recorder.hd.record;

import android.os.Build;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class ErrorReporter {
  public static void logError(String message, Throwable error) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // The message is attached to error as a suppressed Throwable only from KitKat up; below
      // that, only the bare error is reported.
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.addSuppressed(error,
          new Throwable(message));
    }
    Crashlytics.logException(error);
    Timber.e(error);
  }
}
