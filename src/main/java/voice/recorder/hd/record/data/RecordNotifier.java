/*
 * Builds and posts the ongoing, silent recording notification. Labels, the time format and the
 * accent color are read from resources once, at construction. Each build formats the given
 * RecordTime as the content text. The action buttons are PendingIntents sending STOP and either
 * PAUSE or RESUME to AudioRecordService, and tapping the body sends OPEN_APP to the same service.
 * On Android O and later the channel is created before every build.
 */
package voice.recorder.hd.record.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import voice.recorder.hd.R;
import voice.recorder.hd.presentation.MainActivity;
import voice.recorder.hd.record.model.RecordTime;

@Singleton
public class RecordNotifier {

  private final NotificationManager notificationManager;
  private final Context context;

  private String recordingTitle;
  private String recordingText;
  private String resumeLabel;
  private String pauseLabel;
  private String stopLabel;
  private String timeFormat;
  private int accentColor;

  @Inject
  public RecordNotifier(Context context) {
    this.context = context;
    this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    loadStrings();
  }

  /**
   * Called only from the constructor, so labels and color stay as they were when the notifier was
   * injected.
   */
  private void loadStrings() {
    final Resources resources = context.getResources();
    recordingTitle = resources.getString(R.string.recording);
    recordingText = resources.getString(R.string.recording);
    resumeLabel = resources.getString(R.string.resume_recording);
    pauseLabel = resources.getString(R.string.pause_recording);
    stopLabel = resources.getString(R.string.stop_recording);
    timeFormat = resources.getString(R.string.record_time_format);
    accentColor = resources.getColor(R.color.colorPrimary);
  }

  public void updateNotification(final int notificationId, final RecordTime time,
      final boolean isPaused) {
    // The notification id is whatever the caller passes, while cancelNotification always
    // cancels id 101, so only an id of 101 is removed by it.
    notificationManager.notify(notificationId,
        buildNotification(time, isPaused));
  }

  public Notification buildNotification(final RecordTime time, boolean paused) {
    // Must equal the id in createChannel, or on O and later the notification points at a channel
    // that was never created.
    final String CHANNEL_ID = "tap.voice.recorder.newrecord_channel";

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Creating a channel whose id already exists does not reset the settings the user has
      // changed, so repeating this on every build is harmless.
      createChannel();
    }

    // The null sound and vibration keep the notification silent on versions before O, where
    // channel settings do not apply.
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
        .setTicker(recordingText)
        .setContentTitle(recordingTitle)
        .setContentText(formatTime(time))
        .setChannelId(CHANNEL_ID)
        .setSound(null)
        .setVibrate(null)
        .addAction(R.drawable.ic_stop_white_24dp,
            stopLabel, createActionIntent("tap.voice.recorder.STOP"))
        .setOngoing(true);
    // From M onward a tinted mic icon is used; older versions fall back to the launcher mipmap.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      builder.setSmallIcon(R.drawable.ic_mic)
          .setColor(accentColor);
    } else {
      builder.setSmallIcon(R.mipmap.ic_launcher);
    }
    // Exactly one toggle is added, so the notification always shows two actions: paused=true gives
    // Stop and Resume, paused=false gives Stop and Pause.
    if (paused) {
      builder.addAction(R.drawable.ic_mic_white_24dp,
          resumeLabel, createActionIntent("tap.voice.recorder.RESUME"));
    } else {
      builder.addAction(R.drawable.ic_pause_white_24dp,
          pauseLabel, createActionIntent("tap.voice.recorder.PAUSE"));
    }
    Intent resultIntent = new Intent(context, MainActivity.class);
    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // Tapping the body reaches AudioRecordService with OPEN_APP, the same way the buttons do.
    builder.setContentIntent(createActionIntent("tap.voice.recorder.OPEN_APP"));
    return builder.build();
  }

  private void createChannel() {
    final NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      final String CHANNEL_ID = "tap.voice.recorder.newrecord_channel";
      final String CHANNEL_NAME = "Recording...";
      final NotificationChannel notificationChannel =
          new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
              // Configure the notification channel.
              notificationChannel.enableLights(true);
      notificationChannel.setSound(null, null);
              notificationChannel.enableVibration(false);
      notificationManager.createNotificationChannel(notificationChannel);
    }
  }

  /**
   * Arguments go in the order hours, minutes, seconds, so the format resource must expect three
   * numeric values in that order.
   */
  private String formatTime(RecordTime time) {
    return String.format(Locale.getDefault(),
        timeFormat, time.hours, time.minutes, time.seconds);
  }

  private PendingIntent createActionIntent(String action) {
    final Intent intent = new Intent(context, AudioRecordService.class);
    intent.setAction(action);
    // All actions share request code 100, but their PendingIntents stay distinct because Intent
    // equality includes the action string.
    return PendingIntent.getService(context, 100, intent, 0);
  }

  public void cancelNotification() {
    notificationManager.cancel(101);
  }

}
