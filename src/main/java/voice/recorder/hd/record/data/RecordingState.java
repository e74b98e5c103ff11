/*
 * Reports recording whenever recordingCount is above zero.
 */
package voice.recorder.hd.record.data;

public class RecordingState {

  private static int recordingCount = 0;

  public static boolean isRecording() {
    return recordingCount > 0;
  }
}
