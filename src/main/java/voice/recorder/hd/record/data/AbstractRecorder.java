/*
 * Base class for audio recorders. Subclasses supply start, stop, pause, resume and a stream of raw
 * audio bytes. The base holds the callback and the latest RecordTime, which arrives through
 * setRecord.
 */
package voice.recorder.hd.record.data;

import io.reactivex.Observable;

import voice.recorder.hd.record.ErrorReporter;
import voice.recorder.hd.record.model.RecordTime;

public abstract class AbstractRecorder {

  protected RecordingCallback callback;
  /**
   * Starts as a fresh RecordTime, so subclasses never see null before the first setRecord.
   */
  protected RecordTime record = new RecordTime();

  protected AbstractRecorder() {}

  public void setCallback(RecordingCallback callback) {
    this.callback = callback;
  }

  public abstract void start();

  public abstract void stop();

  public abstract void pause();

  public abstract void resume();

  public void setRecord(RecordTime recordTime) {
    record = recordTime;
  }

  /**
   * Tells the callback first when one is set, then always forwards to ErrorReporter.
   */
  protected void logError(String message, Throwable e) {
    if (callback != null) {
      callback.onException(e);
    }
    ErrorReporter.logError(message, e);
  }

  public abstract Observable<byte[]> getAudioStream();
}
