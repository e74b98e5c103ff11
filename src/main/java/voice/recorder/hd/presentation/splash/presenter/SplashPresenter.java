/*
 * Drives the splash screen. It runs a six-second progress count on a timer, may show an ad, and
 * then navigates once to the main record screen. Progress values reach SplashView through the view
 * state on the main thread. Completion, a timer error, or the ad closing each call finishSplash,
 * whose finished flag lets the navigation happen only once. stopProgress both disposes the timer
 * and clears the splash subcomponent.
 */
package voice.recorder.hd.presentation.splash.presenter;

import com.rennetec.AdListener;
import com.rennetec.RenneTec;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.data.AdLimiter;
import voice.recorder.hd.data.preferences.SettingsStore;
import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.presentation.splash.view.SplashView;

public class SplashPresenter extends MvpPresenter<SplashView>
        implements AdListener {

    private final RecordingCommands router;
    private final SettingsStore preferences;
    private final AdLimiter adManager;

    private static int durationMs = 6000;
    private static final TimeUnit timeUnit = TimeUnit.MILLISECONDS;
    /**
     * 6000 / 33 = 181 steps after the tick at 0, about 5973 ms, so the last value rounds to 100
     * percent.
     */
    private static final int tickCount = durationMs / 33;

    private Disposable progressSubscription;
    private boolean adShown = false;
    private boolean finished = false;

    @Inject
    public SplashPresenter(RecordingCommands router,
                           SettingsStore settingsStore,
                           AdLimiter adManager) {
        this.router = router;
        this.preferences = settingsStore;
        this.adManager = adManager;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Registered before any ad call, so that onAdLoaded and onAdClosed reach this presenter.
        RenneTec.setAdListener(this);

        // If the limiter allows it, an ad is shown straight away and counted, and adShown stops
        // onAdLoaded from showing a second one.
        if (adManager.canShowAd()) {
            adManager.markShown();
            adShown = true;
            RenneTec.showLoadedAd();
        }
        // The timer starts even when an ad is shown; the splash ends when the timer completes or
        // the ad is closed, whichever comes first.
        startProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgress();
    }

    public void exit() {
        router.exit();
        stopProgress();
    }

    /**
     * intervalRange emits tickCount + 1 values, 0 through tickCount, the first with no delay. Tick
     * 90 maps to 2970 ms, which is 0.495 of the duration and rounds to 50 percent.
     */
    public void startProgress() {
        // a tick every 33 ms, turned into the elapsed share of the duration in percent
        progressSubscription = Observable.intervalRange(0, tickCount + 1, 0, 33, timeUnit)
                .map(tick -> tick * 33L)
                .map(ms -> ((double) ms) / durationMs)
                .map(part -> (int) Math.round(part * 100))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(progress -> showProgress(progress), error -> showError(error), () -> onProgressComplete());
    }

    private void showProgress(int progress) {
        getViewState()
                .setProgress(progress);
    }

    private void onProgressComplete() {
        finishSplash();
    }

    private void showError(Throwable error) {
        timber.log.Timber.e(error);
        finishSplash();
    }

    private void finishSplash() {
        // Guards against a second call, for example when the timer completes and the ad is then
        // closed.
        if (!finished) {
            finished = true;
            adShown = true;
            router.navigateTo("main_record");
            stopProgress();
        }
    }

    private void stopProgress() {
        AndroidApplication.clearSplashSubcomponent();
        // The null and disposed checks let exit, onDestroy and finishSplash each call this without
        // disposing twice.
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
            progressSubscription = null;
        }
    }

    @Override
    public void onAdLoaded() {
        timber.log.Timber.d("AdListener/ onAdLoaded");
        // An ad that loads during the progress is shown at once, unless one was shown already; after
        // finish it is skipped.
        if(!adShown) {
            adShown = true;
            adManager.markShown();
            RenneTec.showLoadedAd();
        }
    }

    @Override
    public void onAdFailed() {
        timber.log.Timber.d("AdListener/ onAdFailed");
    }

    @Override
    public void onAdOpened() {
        timber.log.Timber.d("AdListener/ onAdOpened");
    }

    @Override
    public void onAdClicked() {
        timber.log.Timber.d("AdListener/ onAdClicked");
    }

    @Override
    public void onAdClosed() {
        timber.log.Timber.d("AdListener/ onAdClosed");
        // Asks the ad library to load the next ad before leaving the splash.
        RenneTec.load();
        finishSplash();
    }
}
