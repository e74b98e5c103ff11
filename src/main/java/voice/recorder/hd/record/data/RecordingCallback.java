/*
 * Lets a recorder query the pause state and report failures.
 */
package voice.recorder.hd.record.data;

public interface RecordingCallback {

  boolean isPaused();

  void onException(Throwable exception);

  void onError(int error);
}
