package voice.recorder.hd.presentation.main.presenter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import voice.recorder.hd.AndroidApplication;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

  @Test
  public void toBarHeightsPutsAToneInItsBarAndSilenceAtTheFloor() {
    // 16 periods in 256 samples of little-endian PCM, negative samples included: FFT bin 16.
    byte[] pcm = new byte[512];
    for (int i = 0; i < 256; i++) {
      short sample = (short) (16384 * Math.sin(2 * Math.PI * 16 * i / 256));
      pcm[2 * i] = (byte) sample;
      pcm[2 * i + 1] = (byte) (sample >> 8);
    }
    byte[] bars = AndroidApplication.getAppComponent().getMainPresenter().toBarHeights(pcm);
    assertEquals(128, bars.length);
    for (int i = 0; i < bars.length; i++) {
      assertEquals("bar " + i, i == 16 ? 127 : 7, bars[i]);
    }
  }
}
