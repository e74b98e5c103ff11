/*
 * Checks that opening the player and sharing a recording each log an analytics event to three
 * trackers, by searching Robolectric's captured log for each event name under each tracker's tag.
 * The Facebook SDK is switched into debug app-event logging for the test, and tearDown switches it
 * back so later tests run without it.
 */
package voice.recorder.hd.data.analytics;

import static org.junit.Assert.assertTrue;
import static voice.recorder.hd.TestApp.idle;
import static voice.recorder.hd.TestApp.recording;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.TestApp;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.presentation.MainActivity;
import voice.recorder.hd.presentation.recordings.presenter.RecordingsPresenter;

@RunWith(RobolectricTestRunner.class)
public class PlaybackManagerTest {

  @Before
  public void setUp() {
    TestApp.reset();
  }

  @After
  public void tearDown() {
    FacebookSdk.setIsDebugEnabled(false);
    FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS);
  }

  @Test
  public void playingAndSharingARecordingReachTheThreeTrackers() throws Exception {
    // the real Facebook SDK logs each app event it records while its debug logging is on
    FacebookSdk.setIsDebugEnabled(true);
    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    RecordingItem item = recording("memo");
    Robolectric.buildActivity(MainActivity.class).setup().get();
    // Clearing after MainActivity's setup makes the next getter build a new subcomponent, and the
    // presenter is taken from that one.
    AndroidApplication.clearRecordingsSubcomponent();
    RecordingsPresenter records = AndroidApplication.getRecordingsSubcomponent().getRecordingsPresenter();

    records.openPlayer(item);
    records.shareRecording(item);
    // Runs the main-looper work the two calls posted, so the logs exist before they are searched.
    idle();

    for (String event : new String[]{"event_playing_recording", "event_shared_recording"}) {
      assertTrue(logged("FirebaseAnalytics", event));
      assertTrue(logged("FacebookSDK.AppEvents", event));
      assertTrue(logged("YandexMetrica", event));
    }
  }

  /**
   * True when any log line under the tag contains the event name anywhere in its message.
   */
  private static boolean logged(String tag, String event) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      if (item.msg.contains(event)) return true;
    }
    return false;
  }
}
