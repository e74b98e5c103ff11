/*
 * Drives one recorder together with a one-second elapsed-time ticker. start launches the recorder
 * and a timer whose ticks, skipped while paused, are counted and converted to RecordTime. Each
 * tick is pushed into the recorder and then emitted on recordRelay. stop disposes the timer and
 * stops the recorder; pause and resume flip the shared flag and forward to the recorder. As the
 * recorder's callback, it clears the recording flag on exceptions, and for error code 0 it shows a
 * message and stops through the controller.
 */
package voice.recorder.hd.record.data;

import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;
import javax.inject.Singleton;

import voice.recorder.hd.R;
import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.record.ErrorReporter;
import voice.recorder.hd.record.controller.RecordController;
import voice.recorder.hd.record.model.RecordTime;

@Singleton
public class RecordingManager implements RecordingCallback {

  private final AbstractRecorder recorder;
  private final TimeConverter timeConverter;
  private final RecordingCommands commands;
  private final RecordController controller;
  private final PublishRelay<RecordTime> recordRelay;

  /**
   * Starts true so nothing counts before startRecording; it is read on the timer's thread, hence
   * atomic.
   */
  private final AtomicBoolean paused = new AtomicBoolean(true);

  private boolean recording = false;
  private Disposable timerDisposable;


  private AtomicLong elapsedCounter;

  @Inject
  public RecordingManager(RecordingCommands commands,
      AudioRecorder recorder, TimeConverter timeConverter, RecordController controller) {
    this.commands = commands;
    this.recorder = recorder;
    this.timeConverter = timeConverter;
    this.controller = controller;

    recordRelay = PublishRelay.create();
    this.recorder.setCallback(this);
  }

  public void start() {
    // A repeated start while recording is ignored, so the recorder and the timer are never started
    // twice.
    if (recording) {
      return;
    }
    startRecording();
  }

  private void startRecording() {
    recorder.start();
    recording = true;
    paused.set(false);
    startTimer();
  }

  private void startTimer() {
    // Disposing any earlier timer first keeps exactly one ticker alive. Example: ticks at 1 s and
    // 2 s count 1 and 2, paused ticks at 3 s and 4 s are dropped, and the 5 s tick yields 3.
    stopTimer();
    elapsedCounter = new AtomicLong(0);
    // Ticks every second while not paused and publishes the elapsed time
    timerDisposable = Flowable.interval(1000, TimeUnit.MILLISECONDS,
        Schedulers.single())
        .filter(it -> !paused.get())
        .map(it -> elapsedCounter.incrementAndGet())
        .observeOn(Schedulers.computation())
        .map((Function<Long, RecordTime>) ElapsedTimeMapper.create(timeConverter))
        .toObservable()
        .doOnNext(this::publishTick)
        .subscribe(recordRelay, error -> ErrorReporter.logError("Timer", error));
  }

  private void stopTimer() {
    if (timerDisposable != null && !timerDisposable.isDisposed()) {
      timerDisposable.dispose();
    }
  }

  private void publishTick(RecordTime recordTime) {
    if (recorder != null) {
      recorder.setRecord(recordTime);
    }
  }

  public void stop() {
    stopTimer();
    if (recorder != null) {
      recorder.stop();
    }
    // Restores the initial paused state, so isPaused reports true once stopped.
    paused.set(true);
    recording = false;
  }

  public void pause() {
    paused.set(true);
    recorder.pause();
  }

  public void resume() {
    paused.set(false);
    recorder.resume();
  }

  public boolean isRecording() {
    return recording;
  }

  @Override
  public boolean isPaused() {
    return paused.get();
  }

  public Observable<RecordTime> getRecordRelay() {
    return recordRelay;
  }

  public Observable<byte[]> getAudioStream(){

    return recorder.getAudioStream();
  }
  @Override
  public void onException(Throwable exception) {
    // Only clears the flag, which lets a later start() run again.
    recording = false;
  }

  @Override
  public void onError(int error) {
    if (error == 0) {
      // Single.just emits on subscription, and subscribeOn moves that onto the main thread, so the
      // UI calls run there whichever thread reported the error; codes other than 0 are ignored.
      Single.just(0)
          .subscribeOn(AndroidSchedulers.mainThread())
          .subscribe(integer -> {
            commands.showMessage(R.string.try_later_error);
            controller.stopRecording();
          });
    }
  }


}
