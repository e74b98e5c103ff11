/*
 * Drives the player the way the records list opens it: MainActivity calls PlayRecordActivity.start
 * and the test builds the activity from the intent that produced. Each test gets tune.mp3,
 * registered as ten seconds long, and a paused choreographer, so time passes only through advance.
 * Assertions read the progress text, the seek bar and whether the equalizer animates; drag plays a
 * user's seek through the bar's own listener.
 */
package voice.recorder.hd.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static voice.recorder.hd.TestApp.advance;
import static voice.recorder.hd.TestApp.assertSharesFile;
import static voice.recorder.hd.TestApp.idle;
import static voice.recorder.hd.TestApp.recording;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import voice.recorder.hd.R;
import voice.recorder.hd.TestApp;
import voice.recorder.hd.models.RecordingItem;

/** The player, started the way the records list starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordActivityTest {

  private File file;
  private RecordingItem item;

  @Before
  public void setUp() throws Exception {
    // Frames only when the test moves the clock, or the seek bar's animator runs the clock to its end.
    ShadowChoreographer.setPaused(true);
    TestApp.reset();
    item = recording("tune");
    file = new File(item.getFilePath());
    // A 10_000 ms duration with no preparation delay, matching the setDuration below.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
        new ShadowMediaPlayer.MediaInfo(10_000, 0));
    item.setId(1);
    item.setDuration(10_000);
  }

  @Test
  public void playsSeeksPausesAndAfterTheEndPlaysFromTheDraggedPoint() {
    PlayRecordActivity player = start();
    TextView current = player.findViewById(R.id.tv_current_progress);
    SeekBar seekBar = player.findViewById(R.id.seekbar_play);
    EqualizerView equalizer = player.findViewById(R.id.equalizer_view);
    assertEquals("tune", ((TextView) player.findViewById(R.id.title_audio)).getText().toString());
    // The total length uses m:ss, while the running progress below uses two-digit minutes.
    assertEquals("0:10", ((TextView) player.findViewById(R.id.tv_recording_length)).getText().toString());

    advance(2000);
    assertEquals("00:01", current.getText().toString());
    int progress = seekBar.getProgress();
    // Two seconds of frames leave the bar past 1000 and the equalizer moving.
    assertTrue(progress > 1000);
    assertTrue(equalizer.isAnimating());

    player.findViewById(R.id.iv_play_pause).performClick();
    advance(2000);
    // While paused, two more seconds leave both the text and the bar where they were.
    assertEquals("00:01", current.getText().toString());
    assertEquals(progress, seekBar.getProgress());
    assertFalse(equalizer.isAnimating());
    player.findViewById(R.id.iv_play_pause).performClick();
    assertTrue(equalizer.isAnimating());
    // another app takes the audio focus; the next tap resumes
    shadowOf((AudioManager) player.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest()
        .listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
    // Half a second of frames after the focus loss is enough for playback to be paused.
    advance(500);
    assertFalse(equalizer.isAnimating());
    player.findViewById(R.id.iv_play_pause).performClick();
    assertTrue(equalizer.isAnimating());

    // Seeking to 5000 and playing one more second reads 00:05.
    drag(seekBar, 5000);
    advance(1000);
    assertEquals("00:05", current.getText().toString());

    // 5000 + 1000 + 5000 ms runs past the 10_000 ms end, where progress returns to zero and the
    // equalizer stops.
    advance(5000);
    assertEquals("00:00", current.getText().toString());
    assertEquals(0, seekBar.getProgress());
    assertFalse(equalizer.isAnimating());

    // After the end, a drag to 7000 starts playback from there instead of from zero.
    drag(seekBar, 7000);
    advance(1000);
    assertEquals("00:07", current.getText().toString());
    assertTrue(equalizer.isAnimating());
  }

  @Test
  public void missingFileShowsTheErrorAndCloses() {
    // Deleting the file before start makes the player show the error toast and finish.
    file.delete();
    PlayRecordActivity player = start();
    assertEquals(player.getString(R.string.error_detailed), ShadowToast.getTextOfLatestToast());
    assertTrue(player.isFinishing());
  }

  @Test
  public void shareButtonStartsAChooserWithTheFileProviderUri() {
    PlayRecordActivity player = start();
    player.findViewById(R.id.btn_share).performClick();

    // The chooser must point at the file provider's records path with the file's full name.
    assertSharesFile(player, "tune.mp3");
  }

  /**
   * Starting through MainActivity means the extras are exactly those PlayRecordActivity.start puts
   * in.
   */
  private PlayRecordActivity start() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    PlayRecordActivity.start(main, item);
    Intent intent = shadowOf(main).getNextStartedActivity();
    return Robolectric.buildActivity(PlayRecordActivity.class, intent).setup().get();
  }

  /** A person's drag: the bar moves, then the listener hears it as from the user. */
  private static void drag(SeekBar seekBar, int progress) {
    SeekBar.OnSeekBarChangeListener listener =
        ((ShadowSeekBar) shadowOf(seekBar)).getOnSeekBarChangeListener();
    // Start tracking, move the bar, report the change with fromUser true, stop tracking; idle then
    // runs what the stop posted.
    listener.onStartTrackingTouch(seekBar);
    seekBar.setProgress(progress);
    listener.onProgressChanged(seekBar, progress, true);
    listener.onStopTrackingTouch(seekBar);
    idle();
  }
}
