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
import com.jakewharton.rxrelay2.b_2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.f_2;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import voice.recorder.hd.R;
import voice.recorder.hd.record.data.AudioRecordService;
import voice.recorder.hd.record.model.RecordTime;

@Singleton
public class RecordController {

  private final PublishRelay<byte[]> audioRelay;
  private boolean bound;
  private final ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName className,
        IBinder iBinder) {
      c.a.a_2.c("REC/ Connected");
      bound = true;
      AudioRecordService.RecordBinder recordBinder = (AudioRecordService.RecordBinder) iBinder;
      service = recordBinder.getService();
      updateStatus(service.isRecording(), service.isPaused());
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      c.a.a_2.c("REC/ Disonnected");
    }
  };
  // 0 = idle, 1 = recording, 2 = paused
  private final b_2<Integer> stateRelay;
  private final Context context;
  private final b_2<String> messageRelay;
  private AudioRecordService service;
  private io.reactivex.disposables.a_2 disposables = new io.reactivex.disposables.a_2();
  private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.hasExtra("tap.voice.recorder.ACTION_IN_SERVICE")) {
        String action = intent.getStringExtra("tap.voice.recorder.ACTION_IN_SERVICE");
        onServiceUpdate(action);
      }
    }
  };

  @Inject
  public RecordController(Context context) {
    this.context = context;
    stateRelay = b_2.b(0);
    messageRelay = b_2.b("");
    audioRelay = PublishRelay.a();
  }

  private void updateStatus(boolean recording, boolean paused) {
    c.a.a_2.c("REC/ onServiceStatusUpdate recording %s paused %s", recording, paused);
    if (recording) {
      if (paused) {
        stateRelay.a(2);
      } else {
        stateRelay.a(1);
      }
      subscribe();
    } else {
      stateRelay.a(0);
      stop();
    }
  }

  private void subscribe() {
    unsubscribe();
    disposables.a(service.observeTime()
        .b(io.reactivex.e.a_2.c())
        .b(time -> formatTime(time))
        .d(messageRelay));
    disposables.a(service.audioStream()
        .b(io.reactivex.e.a_2.c())
        .d(audioRelay));
  }

  private String formatTime(RecordTime time) {
    return String.format(
        Locale.getDefault(),
        context.getString(R.string.record_time_format),
        time.hours,
        time.minutes,
        time.seconds);
  }

  public void start() {
    Intent intent = new Intent(context, AudioRecordService.class);
    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    registerReceiver2();
  }

  public void stop() {
    unregisterReceiver2();
    unsubscribe();
    if (bound) {
      bound = false;
      context.unbindService(serviceConnection);
    }
  }

  private void unsubscribe() {
    disposables.c();
  }

  private void onServiceUpdate(String action) {
    c.a.a_2.c("REC/ onServiceUpdateReceived %s", action);
    switch (action) {
      case "tap.voice.recorder.PAUSE":
        setState(2);
        break;
      case "tap.voice.recorder.RESUME":
        setState(1);
        break;
      case "tap.voice.recorder.STOP":
        setState(0);
        stop();
        break;
    }
  }

  private void setState(int newState) {
    stateRelay.a(newState);
    if (newState == 0) {
      messageRelay.a("");
    }
  }

  private void unregisterReceiver2() {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
  }

  private void registerReceiver2() {
    LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver,
        new IntentFilter(
            "tap.voice.recorder.ACTION_IN_SERVICE"));
  }

  public void pause() {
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
    ContextCompat.startForegroundService(context, new Intent(context, AudioRecordService.class));
    start();
  }

  public void stopRecording() {
    setState(0);
    stop();
    Intent intent = new Intent(context, AudioRecordService.class);
    intent.setAction("tap.voice.recorder.STOP");
    ContextCompat.startForegroundService(context, intent);
  }

  public f_2<String> messages() {
    return messageRelay;
  }

  public f_2<Integer> states() {
    return stateRelay;
  }

  public io.reactivex.b_2<byte[]> audioStream() {
    return audioRelay.a(BackpressureStrategy.LATEST).a(16L, TimeUnit.MILLISECONDS);
  }
}
