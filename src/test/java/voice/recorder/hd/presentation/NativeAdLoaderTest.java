/*
 * Opens PlayRecordActivity for a recording whose file exists and that the shadow media player
 * treats as 3000 ms long, runs the posted main-looper work, then checks that the ad placeholder
 * holds exactly one NativeAdView and that the adLoading spinner is gone.
 */
package voice.recorder.hd.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static voice.recorder.hd.TestApp.idle;
import static voice.recorder.hd.TestApp.recording;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import voice.recorder.hd.R;
import voice.recorder.hd.TestApp;
import voice.recorder.hd.models.RecordingItem;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

  @Before
  public void setUp() {
    TestApp.reset();
  }

  @Test
  public void playerFillsItsAdPlaceholderWithTheLoadedAdAndHidesTheSpinner() throws Exception {
    RecordingItem item = recording("memo");
    // Without registered media info the shadow player cannot prepare the file; the arguments are a
    // 3000 ms duration and no preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getFilePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayRecordActivity.class)
        .putExtra("PLAY_SHARE_ACTIVITY_RECORD_EXTRA", item);
    PlayRecordActivity player = Robolectric.buildActivity(PlayRecordActivity.class, intent).setup().get();
    idle();

    FrameLayout placeholder = player.findViewById(R.id.fl_adplaceholder);
    assertEquals(1, placeholder.getChildCount());
    assertTrue(placeholder.getChildAt(0) instanceof NativeAdView);
    // GONE, not just INVISIBLE, once the ad is in place.
    assertEquals(View.GONE, player.adLoading.getVisibility());
  }
}
