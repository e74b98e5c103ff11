/*
 * Drives the recording screen. Clicks on the record, pause, settings and records buttons go to the
 * presenter, and the presenter answers through the view callbacks that set the timer text, the
 * waveform and the button state. The mode field is the shared state: toggleState sets it, and the
 * record and pause handlers send it back, so the presenter picks the next step from the state it
 * last pushed. The record toggle runs from the callback given to the permission request, or from
 * onRequestPermissionsResult when request 203 comes back fully granted. While paused, an Rx
 * interval blinks the pause icon until the mode changes or the view is torn down.
 */
package voice.recorder.hd.presentation.main.ui;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import timber.log.Timber;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.R;
import voice.recorder.hd.navigation.RecordingCommand;
import voice.recorder.hd.presentation.base.BaseProgressFragment;
import voice.recorder.hd.presentation.components.CircleVisualizerFFTView;
import voice.recorder.hd.presentation.main.presenter.MainPresenter;
import voice.recorder.hd.presentation.main.view.RecordView;
import voice.recorder.hd.utils.PermissionUtils;

public class RecordFragment extends BaseProgressFragment implements RecordingCommand, RecordView {

    /**
     * Written by RecordPresenterBinder through setPresenter and null until that binding has run,
     * so the click handlers depend on it having happened first.
     */
    MainPresenter presenter;

    /**
     * Timer text colors: black while recording or idle, gray while paused.
     */
    @BindColor(R.color.black_text)
    int blackText;
    @BindColor(R.color.gray_text_inactive)
    int grayText;


    /**
     * Icons and backgrounds that toggleState swaps in; while paused, the pause button shows an
     * icon only on blink frames.
     */
    @BindDrawable(R.drawable.ic_stop)
    Drawable stopIcon;
    @BindDrawable(R.drawable.ic_pause)
    Drawable pauseIconActive;
    @BindDrawable(R.drawable.ic_pause_inactive)
    Drawable pauseIconInactive;
    @BindDrawable(R.drawable.ic_mic)
    Drawable micIcon;
    @BindDrawable(R.drawable.background_btn)
    Drawable backActive;
    @BindDrawable(R.drawable.background_inactive_btn)
    Drawable backInactive;

    /**
     * Set when the view is bound and nulled by unbind in onDestroyView, so they must not be used
     * after the view is destroyed; blinkPauseIcon checks btnPause for null for this reason.
     */
    @BindView(R.id.timer_text)
    TextView timer;
    @BindView(R.id.text_record)
    TextView recordText;
    @BindView(R.id.text_resume)
    TextView resumeText;
    @BindView(R.id.btn_record)
    ImageView btnRecord;
    @BindView(R.id.btn_pause)
    ImageView btnPause;
    @BindView(R.id.vizualview)
    CircleVisualizerFFTView visualizer;


    /**
     * Current blink subscription; each startBlinking replaces it and stopBlinking disposes it.
     */
    private Disposable blinkDisposable;

    /**
     * Returned by ButterKnife.bind; calling unbind in onDestroyView clears the view fields and the
     * click listeners.
     */
    private Unbinder unbinder;

    // 1 = recording, 2 = paused, anything else = idle
    private int mode = 0;

    /**
     * The arguments bundle is empty; this fragment reads no arguments.
     */
    public static RecordFragment newInstance() {
        RecordFragment fragment = new RecordFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * RecordPresenterBinder calls this to get the presenter instance from the application
     * component.
     */
    public MainPresenter providePresenter() {
        return AndroidApplication
                .getAppComponent()
                .getMainPresenter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fmt_record, container, false);
        // This one bind fills the view, color and drawable fields that toggleState and the click
        // handlers rely on.
        unbinder = ButterKnife.bind(this, content);
        return content;
    }

    @OnClick(R.id.btn_record)
    public void onRecordClicked() {
        // Storage and audio permissions are requested together, and request code 203 ties the
        // result back to onRequestPermissionsResult.
        final String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        PermissionUtils.requestPermissions(this, permissions, 203, () -> {
            toggleRecording();
        });
    }

    private void toggleRecording() {
        // The presenter gets the current mode so it can decide between start and stop; it answers
        // by calling toggleState with the new mode.
        presenter.toggleRecording(mode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Timber.d("PERMISSIONS %s %s", grantResults.length, Arrays.toString(grantResults));
        // Only request 203 is handled. An empty grantResults array, which Android delivers when
        // the request is interrupted, counts as denied and shows the toast.
        if (requestCode == 203) {
            if (grantResults.length > 0 && PermissionUtils.allGranted(grantResults)) {
                toggleRecording();
            } else {
                Toast.makeText(getActivity(), getString(R.string.need_permission), Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.btn_pause)
    public void onPauseClicked() {
        // The mode is passed so the presenter can choose between pause and resume.
        presenter.togglePause(mode);
    }

    @OnClick(R.id.btn_settings)
    public void onSettingsClicked() {
        presenter.openSettings();
    }

    @OnClick(R.id.btn_records)
    public void onListRecordsClicked() {
        presenter.openRecordsOrAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Blinking stops before unbind, so no later tick writes to btnPause after that field has
        // been nulled.
        stopBlinking();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        presenter.goBack();
    }

    @Override
    public void updateTimer(String text) {
        timer.setText(text);
    }

    @Override
    public void toggleState(int state) {

        Drawable backDrawable;
        Drawable pauseIcon;
        Drawable recordIcon;
        int textColor;

        // The mode is stored before the switch so that blink ticks started in case 2 see the
        // paused state. Example: state 2 gives the inactive background, no pause icon, the stop
        // icon on record and a gray timer, makes the resume text visible and starts blinking.
        mode = state;

        switch (mode) {
            case 1: {
                backDrawable = backActive;
                pauseIcon = pauseIconActive;
                recordIcon = stopIcon;
                textColor = blackText;

                recordText.setText(R.string.tap_to_stop);
                resumeText.setVisibility(View.INVISIBLE);

                setKeepScreenOn(true);
                setVisualizerVisible(true);
                break;
            }
            // Paused: recordText keeps its earlier text, for example tap_to_stop from the
            // recording state. The pause icon is set to null, and the blink ticks fill it back in
            // on alternate ticks.
            case 2: {
                backDrawable = backInactive;
                pauseIcon = null;
                recordIcon = stopIcon;
                textColor = grayText;

                resumeText.setVisibility(View.VISIBLE);

                startBlinking();

                setKeepScreenOn(false);
                setVisualizerVisible(false);
                break;
            }
            // Idle, or any state other than 1 or 2. Blinking is not stopped here; the next tick
            // sees that mode is not 2 and disposes its own subscription.
            default: {
                backDrawable = backInactive;
                pauseIcon = pauseIconInactive;
                recordIcon = micIcon;
                textColor = blackText;

                recordText.setText(R.string.tap_to_record);
                resumeText.setVisibility(View.INVISIBLE);

                setKeepScreenOn(false);
                setVisualizerVisible(false);
                break;
            }
        }


        // These four settings apply to every state, so each case only chooses the values.
        btnPause.setBackground(backDrawable);
        btnPause.setImageDrawable(pauseIcon);
        btnRecord.setImageDrawable(recordIcon);
        timer.setTextColor(textColor);

    }

    private void startBlinking() {
        // Ticks every 500 ms with no initial delay; even ticks show the icon and odd ticks hide
        // it, which gives a one-second blink cycle. A blink still running is stopped first.
        stopBlinking();
        // A count up to Integer.MAX_VALUE at 500 ms per tick never ends in practice, so only
        // stopBlinking ends it. Values start at 1, so the first tick at 0 ms hides the icon and
        // the icon first shows at 500 ms. Errors are only logged.
        blinkDisposable = Observable.intervalRange(1, Integer.MAX_VALUE, 0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(tick -> tick % 2 == 0)
                .subscribe(this::blinkPauseIcon, Timber::e);

    }

    private void blinkPauseIcon(boolean show) {
        // Each tick checks that the screen is still paused and its view is still bound, and
        // otherwise disposes its own subscription; this is how leaving the paused state ends the
        // blink.
        if (mode != 2 || btnPause == null) {
            stopBlinking();
            return;
        }

        if (show) {
            btnPause.setImageDrawable(pauseIconActive);
        } else {
            btnPause.setImageDrawable(null);
        }
    }

    private void stopBlinking() {
        // Returns when no blink has started or it is already disposed, so startBlinking and
        // onDestroyView can both call it without checking first.
        if (blinkDisposable == null || blinkDisposable.isDisposed()) return;

        blinkDisposable.dispose();
    }


    @Override
    public void updateWaves(byte[] amplitude) {
        // Amplitude updates arrive in every state; setVisualizerVisible hides the view whenever
        // the screen is not recording.
        visualizer.updateVisualizer(amplitude);
    }

    private void setVisualizerVisible(boolean visible) {

        if (visible) {
            visualizer.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the visualizer takes no layout space when the screen
            // is not recording.
            visualizer.setVisibility(View.GONE);
        }
    }

    public void keepScreenOn() {
        // Requires the fragment to be attached to an activity.
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void releaseScreenOn() {
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * toggleState turns the flag on only while recording, so the screen may sleep when paused or
     * idle.
     */
    public void setKeepScreenOn(boolean isKeepScreenOn) {
        if (isKeepScreenOn) {
            keepScreenOn();
        } else {
            releaseScreenOn();
        }
    }


}
