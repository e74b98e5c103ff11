// Stand-in for the desugar runtime's ThrowableExtension, written for this app: on the JVM and on
// newer Android, Throwable's own methods do the work.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

  private ThrowableExtension() {
  }

  public static void printStackTrace(Throwable throwable) {
    throwable.printStackTrace();
  }

  public static void addSuppressed(Throwable target, Throwable suppressed) {
    target.addSuppressed(suppressed);
  }
}
