/*
 * Plays one recording received as a parcelable extra and shows a seek bar, an elapsed-time label,
 * an equalizer animation and a native ad. onCreate checks the item and its file, binds views, and
 * then prepareMediaPlayer builds the player and starts it at once. The mediaPlayer field is shared
 * state: null means there is no player, and stopPlaying releases the player and nulls the field,
 * so the next play or seek builds a new one. An animator slides the seek bar toward its end, while
 * progressUpdater rewrites the time label every second. Audio focus is requested on each start or
 * resume and abandoned on pause or stop.
 */
package voice.recorder.hd.presentation;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ru.terrakok.cicerone.commands.Command;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import voice.recorder.hd.R;
import voice.recorder.hd.navigation.RenameFileCommand;
import voice.recorder.hd.utils.TimeFormatter;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.presentation.base.BaseActivity;

public class PlayRecordActivity extends BaseActivity {

    @BindView(R.id.iv_play_pause)
    ImageView ivPlayPause;
    @BindView(R.id.title)
    TextView toolbarTitle;
    @BindView(R.id.title_audio)
    TextView audioTitle;
    @BindView(R.id.tv_current_progress)
    TextView tvCurrentProgress;
    @BindView(R.id.tv_recording_length)
    TextView tvRecordingLength;
    @BindView(R.id.seekbar_play)
    SeekBar seekbarPlay;
    @BindView(R.id.prl_contact_data)
    PercentRelativeLayout prlContactData;
    @BindView(R.id.pbAdLoading)
    ProgressBar adLoading;
    @BindView(R.id.equalizer_view)
    EqualizerView equalizer;

    private RecordingItem recordingItem;
    private File recordingFile;

    private MediaPlayer mediaPlayer = null;
    private final Handler progressHandler = new Handler();
    private ObjectAnimator progressAnimator;
    private AudioManager audioManager;
    private Handler focusHandler = new Handler();
    private boolean playing = false;
    private NativeAdLoader adManager;

    /**
     * The extra key must match the one loadRecordingItem reads.
     */
    public static void start(Activity context, RecordingItem recordingItem) {
        Intent intent = new Intent(context, PlayRecordActivity.class);
        intent.putExtra("PLAY_SHARE_ACTIVITY_RECORD_EXTRA", recordingItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_play_record);
        loadRecordingItem();
        // On failure validateRecording has already called finish(), so setup stops here.
        if (!validateRecording()) return;


        // Binding must come before any step that touches views; setupSeekBar and the playback
        // calls below all use bound fields.
        ButterKnife.bind(this);
        navigateToMain();
        setupSeekBar();

        bindRecordingInfo();
        prepareMediaPlayer(0);
        setupAd();
    }

    /**
     * Fetches the system audio service once and caches it for both focus methods.
     */
    private void initAudioManager() {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    private void loadRecordingItem() {
        // If the key is absent, getParcelable yields null, and validateRecording rejects that.
        recordingItem = getIntent().getExtras().getParcelable("PLAY_SHARE_ACTIVITY_RECORD_EXTRA");
    }

    /**
     * Rejects a null item, an empty path or a missing file, showing the error toast in each case.
     * On success it sets recordingFile, which sharing and openRecording use later.
     */
    private boolean validateRecording() {
        if (recordingItem == null || TextUtils.isEmpty(recordingItem.getFilePath())) {
            finishWithError(false, new Throwable("No recording or path is empty"));
            return false;
        }
        recordingFile = new File(recordingItem.getFilePath());
        if (!recordingFile.exists()) {
            finishWithError(false, new Throwable("File is not exist"));
            return false;
        }
        return true;
    }

    /**
     * openExternally=true hands the file to an external player through openRecording instead of showing
     * the error toast.
     */
    private void finishWithError(boolean openExternally, Throwable throwable) {
        // The exception is logged in both branches, and finish() runs last, so the activity closes
        // even after it hands the file to another app.
        Crashlytics.logException(throwable);
        if (!openExternally) {
            Toast.makeText(PlayRecordActivity.this, R.string.error_detailed, Toast.LENGTH_LONG).show();
        } else {
            openRecording();
        }
        finish();
    }

    /**
     * Progress is in milliseconds, because startPlaying sets the seek bar's max to the player
     * duration, so a value can go straight to seekTo.
     */
    private void setupSeekBar() {
        seekbarPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null && fromUser) {
                    mediaPlayer.seekTo(progress);
                    progressHandler.removeCallbacks(progressUpdater);
                    stopSeekbarAnimation();

                    long min = TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition());
                    // Splits the position into whole minutes and leftover seconds; for 125400 ms,
                    // min is 2 and sec is 125 - 120 = 5.
                    long sec = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(min);
                    tvCurrentProgress.setText(String.format(getString(R.string.play_time_format), min, sec));

                    scheduleProgressUpdate();
                } else if (mediaPlayer == null && fromUser) {
                    prepareMediaPlayer(progress);
                    scheduleProgressUpdate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Label updates stay paused while the thumb is held.
                if (mediaPlayer != null) {
                    progressHandler.removeCallbacks(progressUpdater);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    progressHandler.removeCallbacks(progressUpdater);
                    // Seeks to the final thumb position. The animation is restarted only while
                    // playing, because startSeekbarAnimation measures the remaining time from this
                    // new position.
                    mediaPlayer.seekTo(seekbarPlay.getProgress());

                    long min = TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition());
                    long sec = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(min);
                    tvCurrentProgress.setText(String.format(getString(R.string.play_time_format), min, sec));

                    if (mediaPlayer.isPlaying()) {
                        stopSeekbarAnimation();
                        startSeekbarAnimation();
                    }

                    scheduleProgressUpdate();
                }
            }
        });
    }

    /**
     * Each call posts one run a second later; progressUpdater reposts itself, which makes a
     * repeating tick until removeCallbacks clears it.
     */
    private void scheduleProgressUpdate() {
        progressHandler.postDelayed(progressUpdater, 1000);
    }

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The chain ends on its own once stopPlaying has nulled the player.
            if (mediaPlayer != null) {
                long min = TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition());
                long sec = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(min);
                tvCurrentProgress.setText(String.format(getString(R.string.play_time_format), min, sec));
                scheduleProgressUpdate();
            }
        }
    };

    private void bindRecordingInfo() {
        audioTitle.setText(recordingItem.getTitle());
        // The length shown comes from the item's stored duration, not from the player.
        tvRecordingLength.setText(TimeFormatter.formatDuration(recordingItem.getDuration()));
    }

    /**
     * The loading spinner is hidden whether the ad loads or fails, through adListener.
     */
    private void setupAd() {
        adManager = new NativeAdLoader(this, (FrameLayout) findViewById(R.id.fl_adplaceholder), adListener);
        adManager.loadAd();
    }

    private NativeAdLoader.NativeAdCallback adListener = new NativeAdLoader.NativeAdCallback() {
        @Override
        public void onAdLoaded() {
            adLoading.setVisibility(View.GONE);
        }

        @Override
        public void onAdFailed() {
            adLoading.setVisibility(View.GONE);
        }
    };

    private void prepareMediaPlayer(int msec) {
        // Builds a player, seeks to msec, and then calls startPlaying, which starts this same
        // player from that point.
        this.mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recordingItem.getFilePath());
            mediaPlayer.prepare();
            mediaPlayer.seekTo(msec);
            // Completion releases the player through stopPlaying; startPlaying sets the same
            // listener again.
            mediaPlayer.setOnCompletionListener(mp -> {
                stopPlaying();
            });
        } catch (Exception e) {
            Timber.w("Player/prepareMediaPlayerFromPoint %s", e);
            // A prepare or seek failure offers the file to an external player and then closes this
            // screen.
            finishWithError(true, e);
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startPlaying();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping releases the player, so returning to the screen starts again from zero with the
        // play icon showing.
        if (mediaPlayer != null) stopPlaying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) stopPlaying();
    }

    @OnClick(R.id.iv_play_pause)
    public void onPlayPauseClicked() {
        // Flips the state first and passes the state from before the click, so a start that sets
        // playing itself keeps it. stopPlaying, startPlaying and pausePlaying also write playing.
        playing = !playing;
        togglePlayback(!playing);
    }

    @OnClick(R.id.btn_share)
    public void onShareClicked() {
        try {
            recordingItem.getFilePath();
            // Hands the file, an audio MIME type and a title string resource to the navigator; any
            // exception is only logged.
            navigator.applyCommands(new Command[]{new RenameFileCommand(recordingFile, "audio/*", R.string.share_recording)});
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * wasPlaying false starts a new player if the old one was released, or resumes the existing
     * one; true pauses it.
     */
    private void togglePlayback(boolean wasPlaying) {
        if (!wasPlaying) {
            if (mediaPlayer == null) {
                startPlaying();
            } else {
                resumePlaying();
            }
        } else {
            pausePlaying();
        }
    }

    /**
     * Focus is requested before start, and the seek bar max is set to the duration in ms so that
     * bar values and seekTo use the same units.
     */
    private void startPlaying() {
        requestAudioFocus();
        ivPlayPause.setImageResource(R.drawable.ic_pause_color);
        try {
            // A player that prepareMediaPlayer has prepared and seeked is started as it is; only
            // without one is a fresh player built here.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(recordingItem.getFilePath());
                mediaPlayer.prepare();
            }
            // prepare() returns with the player ready, so it starts at once.
            seekbarPlay.setMax(mediaPlayer.getDuration());
            tvRecordingLength.setText(TimeFormatter.formatDuration(recordingItem.getDuration()));

            mediaPlayer.start();
            playing = true;
            startSeekbarAnimation();
        } catch (Exception e) {
            Timber.w("Player/startPlaying %s", e);
            // The exception is wrapped and logged, and the file is offered to an external player.
            finishWithError(true, new Throwable(e));
            return;
        }

        mediaPlayer.setOnCompletionListener(mp -> {
            stopPlaying();
        });

        // Starts the one-second label tick and keeps the screen on while audio plays.
        scheduleProgressUpdate();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Continues the existing player from where it paused. The pending tick is removed before a new
     * one is scheduled, so only one chain runs. playing is left as onPlayPauseClicked set it.
     */
    private void resumePlaying() {
        requestAudioFocus();
        ivPlayPause.setImageResource(R.drawable.ic_pause_color);
        progressHandler.removeCallbacks(progressUpdater);
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startSeekbarAnimation();
        scheduleProgressUpdate();
    }

    /**
     * Keeps the player and its position, so resumePlaying continues from the same point. Both the
     * play/pause click and the focus-loss cases call it.
     */
    private void pausePlaying() {
        playing = false;
        ivPlayPause.setImageResource(R.drawable.ic_play_color);
        progressHandler.removeCallbacks(progressUpdater);
        try {
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopSeekbarAnimation();
        abandonAudioFocus();
    }

    /**
     * The player is stopped, reset and released before the field is nulled. The seek bar and label
     * then go back to zero, the keep-screen-on flag is cleared and focus is given up.
     */
    private void stopPlaying() {
        ivPlayPause.setImageResource(R.drawable.ic_play_color);
        progressHandler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        stopSeekbarAnimation();

        seekbarPlay.setProgress(0);
        playing = false;
        tvCurrentProgress.setText(String.format(getString(R.string.play_time_format), 0, 0));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        abandonAudioFocus();
    }

    private void openRecording() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The FileProvider authority string must match the provider the app declares, or
            // getUriForFile throws, and the catch below only logs that.
            Uri fileUri = FileProvider.getUriForFile(this, "voice.recorder.hd.provider", recordingFile);
            intent.setDataAndType(fileUri, "audio/*");
            // The intent is started only if some installed activity can handle it; otherwise
            // nothing happens.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }


    /**
     * The on-screen back button goes through the same path as system back.
     */
    @OnClick(R.id.btn_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void startSeekbarAnimation() {
        // Clamped at 0 so that a position past the duration cannot give a negative animator
        // duration.
        int remainingMs = Math.max(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition(), 0);
        Timber.v("Player/startSeekbarAnimation %s %s", seekbarPlay.getProgress(), remainingMs);
        // Moves progress linearly from the current value to max over the remaining time, so the
        // bar follows playback. For a 60000 ms file at 15000 ms, it goes from 15000 to 60000 over
        // 45000 ms.
        progressAnimator = ObjectAnimator.ofInt(seekbarPlay, "progress", seekbarPlay.getProgress(), seekbarPlay.getMax());
        progressAnimator.setDuration(remainingMs);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
        equalizer.animateBars();
    }

    private void stopSeekbarAnimation() {
        // The animator is cancelled only if running, and the bars are stopped only if animating,
        // so calling this again is harmless.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        if (equalizer.isAnimating()) {
            equalizer.stopBars();
        }
    }

    private void abandonAudioFocus() {
        initAudioManager();
        if (audioManager == null) return;

        // API 26 and later use an AudioFocusRequest; older versions abandon focus by listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(buildAudioFocusRequest());
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    private void requestAudioFocus() {
        initAudioManager();
        if (audioManager == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioManager.requestAudioFocus(buildAudioFocusRequest()) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Timber.d("Player/ other players Stopped");
            }
        } else {
            // The grant result is only logged, and playback goes on whatever the result is.
            if (audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Timber.d("Player/ other players Stopped");
            }
        }
    }

    /**
     * Asks for transient gain for media usage with music content; focus callbacks are delivered on
     * focusHandler.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private AudioFocusRequest buildAudioFocusRequest() {
        AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(playbackAttributes)
                .setOnAudioFocusChangeListener(focusListener, focusHandler)
                .build();
    }

    /**
     * Regaining focus restores full volume and starts any existing player. Ducking lowers the
     * volume to 0.2, and both transient and permanent loss pause playback.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                    mediaPlayer.start();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0.2f, 0.2f);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausePlaying();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlaying();
                break;
        }
    };

    @Override
    protected void initScreen() {
    }

    /**
     * Does nothing here; onCreate calls it right after binding.
     */
    protected void navigateToMain() {
    }


}
