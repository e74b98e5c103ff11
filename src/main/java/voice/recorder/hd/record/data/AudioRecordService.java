/*
 * Runs recording as a service that is both started and bound. An intent with no action starts the
 * RecordingManager and a foreground notification, and the manager's time stream then updates that
 * notification. An intent with an action is forwarded by local broadcast to a bound client and
 * then pauses, resumes or stops; OPEN_APP launches MainActivity instead. Bound clients reach the
 * instance through RecordBinder and read time, audio and flags from the manager. onDestroy
 * releases the tick subscription, the recording and the notification.
 */
package voice.recorder.hd.record.data;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.presentation.MainActivity;
import voice.recorder.hd.record.model.RecordTime;

public class AudioRecordService extends Service {

  @Inject
  public RecordingManager recorder;
  @Inject
  public RecordNotifier notifications;

  private RecordTime time = new RecordTime();

  private RecordBinder binder;
  private Disposable tickSubscription;

  /**
   * Set in onBind and onRebind and cleared in onUnbind, so actions are broadcast only while a
   * client is bound.
   */
  private boolean bound = false;

  @Override
  public IBinder onBind(Intent intent) {
    bound = true;
    return binder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Injection has to happen here, because onStartCommand uses recorder and notifications.
    AndroidApplication.getAppComponent().injectRecordService(this);
    binder = new RecordBinder();
  }

  public class RecordBinder extends Binder {

    public AudioRecordService getService() {
      return AudioRecordService.this;
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent == null) {
      // A null intent, as on a sticky restart, returns without touching the recorder.
      return START_STICKY_COMPATIBILITY;
    }
    if (intent.getAction() != null) {
      Timber.d("SERVICE/ action %s client %s", intent.getAction(), bound);
      if (intent.getAction().equals("tap.voice.recorder.OPEN_APP")) {
        openApp();
        return START_STICKY;
      }
      // Forward the action to the bound client
      if (bound) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtra("tap.voice.recorder.ACTION_IN_SERVICE", intent.getAction());
        broadcastIntent.setAction("tap.voice.recorder.ACTION_IN_SERVICE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
      }
      switch (intent.getAction()) {

        case "tap.voice.recorder.PAUSE":
          pauseRecording();
          break;
        case "tap.voice.recorder.RESUME":
          resumeRecording();
          break;
        case "tap.voice.recorder.STOP":
          Timber.d("SERVICE/ ACTION SWITCH STOP");
          // From Android O, a service started through startForegroundService must call
          // startForeground, so the STOP path posts the notification with the last time before
          // stopSelf.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification n = notifications.buildNotification(time, recorder.isPaused());
            startForeground(101, n);
          }
          stopSelf();
      }
    } else {
      // No action means start: recording begins, and a notification with zero time makes the
      // service foreground under id 101, the same id later updates use.
      startRecording();
      Notification n = notifications.buildNotification(new RecordTime(), recorder.isPaused());
      startForeground(101, n);
    }

    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    release();
  }

  private void release() {
    Timber.d("REC/ Destroy rec %s", isRecording());

    unsubscribeTicks();
    // stopRecording disposes the ticks again, which is harmless because unsubscribeTicks accepts a
    // null subscription.
    stopRecording();
    stopForeground(true);
    notifications.cancelNotification();
  }

  private void openApp() {
    // The activity opens only when RecordingState reports no recording.
    if (!RecordingState.isRecording()) {
      Intent intent = new Intent(this, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
  }

  private void startRecording() {
    recorder.start();
    // Only one tick subscription is kept, even across repeated start intents.
    if (tickSubscription == null) {
      tickSubscription = recorder.getRecordRelay()
          .subscribe(time -> {
            updateNotification(time);
          });
    }
  }

  private void stopRecording() {
    unsubscribeTicks();
    this.recorder.stop();
  }

  private void unsubscribeTicks() {
    if (tickSubscription != null) {
      tickSubscription.dispose();
      tickSubscription = null;
    }
  }

  public Observable<RecordTime> observeTime() {
    return recorder.getRecordRelay();
  }

  private void updateNotification(RecordTime time) {
    this.time = time;
    notifications.updateNotification(101, this.time, recorder.isPaused());
  }

  public void pauseRecording() {
    recorder.pause();
    // Refreshes the notification with the last known time so it shows the new paused flag.
    updateNotification(time);
  }

  public boolean isRecording() {
    return recorder.isRecording();
  }

  public boolean isPaused() {
    return recorder.isPaused();
  }

  public void resumeRecording() {
    recorder.resume();
  }

  public Observable<byte[]> audioStream() {
    return recorder.getAudioStream();
  }

  @Override
  public boolean onUnbind(Intent intent) {
    bound = false;
    // Returning true makes the system call onRebind rather than onBind on the next bind.
    return true;
  }

  @Override
  public void onRebind(Intent intent) {
    bound = true;
  }
}
