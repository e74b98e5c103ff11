/*
 * Splits an elapsed count of whole seconds into the hours, minutes, seconds and millis of a
 * RecordTime.
 */
package voice.recorder.hd.record.data;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

import voice.recorder.hd.record.model.RecordTime;

@Singleton
public class TimeConverter {

  @Inject
  public TimeConverter() {
  }

  public RecordTime convert(Long time) {
    RecordTime recordTime = new RecordTime();
    // Unboxing makes a null argument throw; millis is the input times 1000.
    recordTime.millis = time * 1000;
    recordTime.hours = time / 3600;
    // 3725 gives 1 h, 2 min, 5 s, and 125 gives 0 h, 2 min, 5 s; below an hour, time / 60 equals
    // the wrapped value.
    recordTime.minutes = recordTime.hours > 0 ? (time % 3600) / 60 : time / 60;
    recordTime.seconds = time % 60;

    Timber.d("Recorder/ Tick %s", recordTime.toString());
    return recordTime;
  }
}
