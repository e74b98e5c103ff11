/*
 * Assigns AudioRecordService's recorder and notifications fields directly, one field per method.
 */
package voice.recorder.hd.record.data;

public final class AudioRecordServiceMembersInjector {

  public static void injectRecorder(AudioRecordService instance,
      RecordingManager recorder) {
    instance.recorder = recorder;
  }

  public static void injectNotifications(AudioRecordService instance,
      RecordNotifier notifications) {
    instance.notifications = notifications;
  }
}
