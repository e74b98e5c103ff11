package voice.recorder.hd.record;

import android.os.Build;

import com.crashlytics.android.Crashlytics;

public class ErrorReporter {
  public static void logError(String message, Throwable error) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      com.google.a.a.a.a.a.a_2.a(error, new Throwable(message));
    }
    Crashlytics.logException(error);
    c.a.a_2.a(error);
  }
}
