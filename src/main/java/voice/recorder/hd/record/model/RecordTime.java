/*
 * Holds elapsed time as hours, minutes, seconds and total milliseconds. A fresh instance is all
 * zero, and callers use it as the idle time.
 */
package voice.recorder.hd.record.model;

public class RecordTime {
  public long hours = 0;
  public long minutes = 0;
  public long seconds = 0;
  public long millis = 0;

  @Override public String toString() {
    return "RecordTime{" +
        "hours=" + hours +
        ", minutes=" + minutes +
        ", seconds=" + seconds +
        ", millis=" + millis +
        '}';
  }
}
