package voice.recorder.hd.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static voice.recorder.hd.TestApp.recording;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import voice.recorder.hd.R;
import voice.recorder.hd.models.RecordingItem;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

  @Test
  public void playerFillsItsAdPlaceholderWithTheLoadedAdAndHidesTheSpinner() throws Exception {
    RecordingItem item = recording("memo");
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getFilePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayRecordActivity.class)
        .putExtra("PLAY_SHARE_ACTIVITY_RECORD_EXTRA", item);
    PlayRecordActivity player = Robolectric.buildActivity(PlayRecordActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    FrameLayout placeholder = player.findViewById(R.id.fl_adplaceholder);
    assertEquals(1, placeholder.getChildCount());
    NativeAdView ad = (NativeAdView) placeholder.getChildAt(0);
    assertFalse(((TextView) ad.getHeadlineView()).getText().toString().isEmpty());
    assertEquals(View.GONE, player.adLoading.getVisibility());
  }
}
