/*
 * Connects UI code to AudioRecordService and republishes its state as streams. start binds the
 * service and registers a local broadcast receiver. Once connected, the service's flags set
 * stateRelay, and the controller either subscribes to the service's time and audio streams or
 * calls stop. Pause, resume and stop actions arrive as broadcasts from the service or through the
 * controller's own methods, and all of them update the same state. Consumers read times, states
 * and audioStream, which outlive any one binding because the relays belong to the controller.
 */
package voice.recorder.hd.record.controller;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

import voice.recorder.hd.R;
import voice.recorder.hd.record.data.AudioRecordService;
import voice.recorder.hd.record.model.RecordTime;

@Singleton
public class RecordController {

  /**
   * Receives raw audio byte arrays from the service while subscribed; as a PublishRelay it keeps
   * no last value for late subscribers.
   */
  private final PublishRelay<byte[]> audioRelay;
  /**
   * Set true on connection and false in stop, so unbindService runs only when a connection was
   * made.
   */
  private boolean bound;
  private final ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName className,
        IBinder iBinder) {
      Timber.d("REC/ Connected");
      bound = true;
      AudioRecordService.RecordBinder recordBinder = (AudioRecordService.RecordBinder) iBinder;
      service = recordBinder.getService();
      // Reads the service's current flags, so a controller that binds mid-recording shows the
      // right state at once.
      updateStatus(service.isRecording(), service.isPaused());
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      Timber.d("REC/ Disonnected");
    }
  };
  // 0 = idle, 1 = recording, 2 = paused
  private final BehaviorRelay<Integer> stateRelay;
  private final Context context;
  /**
   * Holds the latest formatted time, starting from a zero RecordTime.
   */
  private final BehaviorRelay<String> timeRelay;
  private AudioRecordService service;
  /**
   * Holds the time and audio subscriptions to the current service; it is cleared on each
   * resubscribe and on stop.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Intents without the extra are ignored.
      if (intent.hasExtra("tap.voice.recorder.ACTION_IN_SERVICE")) {
        String action = intent.getStringExtra("tap.voice.recorder.ACTION_IN_SERVICE");
        onServiceUpdate(action);
      }
    }
  };

  @Inject
  public RecordController(Context context) {
    this.context = context;
    stateRelay = BehaviorRelay.createDefault(0);
    timeRelay = BehaviorRelay.createDefault(formatTime(new RecordTime()));
    audioRelay = PublishRelay.create();
  }

  private void updateStatus(boolean recording, boolean paused) {
    Timber.d("REC/ onServiceStatusUpdate recording %s paused %s", recording, paused);
    if (recording) {
      if (paused) {
        stateRelay.accept(2);
      } else {
        stateRelay.accept(1);
      }
      // Subscribes while recording, whether paused or not.
      subscribe();
    } else {
      stateRelay.accept(0);
      // If the service is idle, the controller unbinds straight away.
      stop();
    }
  }

  private void subscribe() {
    // Clearing first keeps at most one pair of subscriptions, so repeated status updates do not
    // duplicate emissions.
    unsubscribe();
    disposables.add(service.observeTime()
        .subscribeOn(Schedulers.single())
        .map(time -> formatTime(time))
        .subscribe(timeRelay));
    disposables.add(service.audioStream()
        .subscribeOn(Schedulers.single())
        .subscribe(audioRelay));
  }

  private String formatTime(RecordTime time) {
    // Fills the localized record_time_format with hours, minutes and seconds in that order, so the
    // format must take three arguments.
    return String.format(
        Locale.getDefault(),
        context.getString(R.string.record_time_format),
        time.hours,
        time.minutes,
        time.seconds);
  }

  public void start() {
    Intent intent = new Intent(context, AudioRecordService.class);
    // BIND_AUTO_CREATE creates the service if needed; the service reference arrives later in
    // onServiceConnected.
    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    registerReceiver();
  }

  public void stop() {
    // Unregistering first means no broadcast reaches onServiceUpdate after stop.
    unregisterReceiver();
    unsubscribe();
    if (bound) {
      bound = false;
      context.unbindService(serviceConnection);
    }
  }

  private void unsubscribe() {
    disposables.clear();
  }

  private void onServiceUpdate(String action) {
    Timber.d("REC/ onServiceUpdateReceived %s", action);
    // Unknown actions have no effect.
    switch (action) {
      case "tap.voice.recorder.PAUSE":
        setState(2);
        break;
      case "tap.voice.recorder.RESUME":
        setState(1);
        break;
      case "tap.voice.recorder.STOP":
        setState(0);
        // STOP also unbinds this client from the service.
        stop();
        break;
    }
  }

  private void setState(int newState) {
    stateRelay.accept(newState);
    if (newState == 0) {
      // Going idle resets the displayed time to a zero RecordTime.
      timeRelay.accept(formatTime(new RecordTime()));
    }
  }

  private void unregisterReceiver() {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
  }

  private void registerReceiver() {
    LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver,
        new IntentFilter(
            "tap.voice.recorder.ACTION_IN_SERVICE"));
  }

  public void pause() {
    // Ignored before connection or after stop. The state is set here directly, without waiting for
    // a broadcast.
    if (service != null && bound) {
      service.pauseRecording();
      setState(2);
    }
  }

  public void resume() {
    if (service != null && bound) {
      service.resumeRecording();
      setState(1);
    }
  }

  public void startRecording() {
    // Starts the service with no action, which makes it begin recording in the foreground, and
    // then binds to it.
    ContextCompat.startForegroundService(context, new Intent(context, AudioRecordService.class));
    start();
  }

  public void stopRecording() {
    // The state drops to idle and the client unbinds before the STOP intent reaches the service.
    setState(0);
    stop();
    Intent intent = new Intent(context, AudioRecordService.class);
    intent.setAction("tap.voice.recorder.STOP");
    // The service handles this STOP intent by calling startForeground before stopSelf from Android
    // O on.
    ContextCompat.startForegroundService(context, intent);
  }

  public Observable<String> times() {
    return timeRelay;
  }

  public Observable<Integer> states() {
    return stateRelay;
  }

  public Flowable<byte[]> audioStream() {
    // LATEST keeps only the newest buffer under backpressure, and sample emits at most one value
    // per 16 ms window, the most recent one in it.
    return audioRelay.toFlowable(BackpressureStrategy.LATEST).sample(16L, TimeUnit.MILLISECONDS);
  }
}
