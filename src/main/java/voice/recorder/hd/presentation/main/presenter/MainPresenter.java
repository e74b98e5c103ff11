/*
 * Presenter for the recording screen. It relays start, stop, pause and resume to the recorder, and
 * it streams the recorder's elapsed time, state codes and audio back to the view.
 * onFirstViewAttach subscribes to all three streams. Time text and states go straight to the main
 * thread, while raw audio is first turned into 128 bar heights on a computation thread. Opening
 * the records list may first show an ad, and in that case records open from onAdClosed.
 */
package voice.recorder.hd.presentation.main.presenter;

import com.rennetec.AdListener;
import com.rennetec.RenneTec;
import com.arellomobile.mvp.MvpPresenter;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.data.AdLimiter;
import voice.recorder.hd.models.Complex;
import voice.recorder.hd.models.FFT;
import voice.recorder.hd.presentation.main.view.RecordView;
import voice.recorder.hd.record.controller.RecordController;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MainPresenter extends MvpPresenter<RecordView> implements AdListener {

    private final RecordingCommands router;
    private final RecordController recorder;
    private final AdLimiter adManager;

    private Disposable stateSubscription;
    private Disposable timerSubscription;
    private Disposable audioSubscription;

    @Inject
    public MainPresenter(RecordingCommands router, RecordController recorder, AdLimiter adManager) {
        this.router = router;
        this.recorder = recorder;
        this.adManager = adManager;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Shows a zeroed time before the recorder's timer emits its first value.
        getViewState().updateTimer("00:00:00");
        timerSubscription = recorder
                .times()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimeTextConsumer.create(getViewState()), e -> handleTimerError(e));

        stateSubscription = recorder
                .states()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> showState(state), e -> handleStreamError(e));

        // The FFT work runs on the computation scheduler, so only the finished bar heights reach
        // the main thread.
        audioSubscription = recorder
                .audioStream()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map((Function<byte[], byte[]>) this::toBarHeights)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((byte[] data) -> showWaveform(data), e -> handleStreamError(e));
    }

    /**
     * Expects at least 512 bytes of little-endian 16-bit PCM and uses only the first 256 samples.
     * It returns 128 bytes, each one of 7, 23, 39 … 119 or 127.
     */
    public byte[] toBarHeights(byte[] data) {
        Complex[] samples = new Complex[256];
        double[] magnitudes = new double[128];
        for (int i = 0; i < 256; i++) {
            // The signed high byte is shifted into place and the low byte is masked so that its
            // sign bit does not spread.
            final double y = (data[2 * i + 1] << 8 | 0xff & data[2 * i]) / 32768.0; // 16bit sample to double, -1.0 to 1.0
            samples[i] = new Complex(y, 0);
        }

        Complex[] spectrum = FFT.fft(samples);

        int[] mappedArray = new int[magnitudes.length];

        // Only the first 128 bins are kept, because for real-valued input the upper half of the
        // spectrum mirrors the lower half.
        for (int i = 0; i < 128; i++) {
            magnitudes[i] = Math.sqrt(Math.pow(spectrum[i].getReal(), 2) + Math.pow(spectrum[i].getImaginary(), 2));
            // For example, magnitude 3.4 rounds to 3 and doubles to 6, which then becomes
            // (6+1)*8-1 = 55. Magnitude 9 gives 18, which is capped to 15 and ends at 127.
            mappedArray[i] = (int) Math.round(magnitudes[i]) * 2;
            if (mappedArray[i] > 15)
                mappedArray[i] = 15;
            // Spreads levels 0..15 over 7..127, so the later byte cast never turns a value
            // negative.
            mappedArray[i] = (mappedArray[i] + 1) * 8 - 1;
        }

        byte[] mappedBytes = new byte[128];
        for (int i = 0; i < mappedBytes.length; i++) {
            mappedBytes[i] = (byte) mappedArray[i];
        }
        return mappedBytes;
    }

    private void showWaveform(byte[] data) {
        getViewState().updateWaves(data);
    }

    private void showState(int state) {
        getViewState().toggleState(state);
    }

    private void handleStreamError(Throwable throwable) {
        Timber.e(throwable);
        // Puts the view back to state 0, the value that toggleRecording treats as not recording.
        getViewState().toggleState(0);
    }

    private void handleTimerError(Throwable throwable) {
        Timber.e(throwable);
        getViewState().updateTimer("00:00:00");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void goBack() {
        router.exit();
    }

    public void openSettings() {
        router.navigateTo("settings");
    }

    public void openRecordsOrAd() {
        // The limiter decides whether an ad is due. The ad is marked shown before it is displayed,
        // and this presenter is registered as listener so that closing the ad opens the records
        // list.
        if (adManager.canShowAd()) {
            adManager.markShown();
            RenneTec.setAdListener(this);
            RenneTec.showLoadedAd();
        } else {
            openRecords();
        }
    }

    /**
     * 1 pauses and 2 resumes; any other state is ignored.
     */
    public void togglePause(int state) {
        switch (state) {
            case 1: {
                recorder.pause();
                break;
            }
            case 2: {
                recorder.resume();
                break;
            }
        }
    }

    public void toggleRecording(int state) {
        // 0 starts a recording; every other state stops it.
        if (state == 0) {
            recorder.startRecording();
        } else {
            recorder.stopRecording();
        }
    }

    private void openRecords() {
        router.navigateTo("records");
    }

    @Override
    public void onAdLoaded() {
        Timber.d("AdListener/ onAdLoaded");
    }

    @Override
    public void onAdFailed() {
        Timber.d("AdListener/ onAdFailed");
    }

    @Override
    public void onAdOpened() {
        Timber.d("AdListener/ onAdOpened");
    }

    @Override
    public void onAdClicked() {
        Timber.d("AdListener/ onAdClicked");
    }

    @Override
    public void onAdClosed() {
        Timber.d("AdListener/ onAdClosed");
        // Completes the navigation delayed by openRecordsOrAd, then requests the next ad.
        openRecords();
        RenneTec.load();
    }
}
