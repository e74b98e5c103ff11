package voice.recorder.hd.record.data;

import dagger.MembersInjector;

public final class AudioRecordServiceMembersInjector implements MembersInjector<AudioRecordService> {

  public static void injectRecorder(AudioRecordService instance,
      RecordingManager recorder) {
    instance.recorder = recorder;
  }

  public static void injectNotifications(AudioRecordService instance,
      RecordNotifier notifications) {
    instance.notifications = notifications;
  }
}
