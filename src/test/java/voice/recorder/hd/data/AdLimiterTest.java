package voice.recorder.hd.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rennetec.RenneTec;
import com.rennetec.server.MediationServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLimiterTest {

  /** RenneTec is static: later tests in this JVM must not find this test's loaded ad. */
  @After
  public void tearDown() throws Exception {
    for (String name : new String[]{"waterfall", "adListener", "activity"}) {
      Field field = RenneTec.class.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, null);
    }
  }

  @Test
  public void anAdIsOfferedOnlyWhenLoadedAndFortyFiveSecondsAfterTheLast() throws Exception {
    AdLimiter limiter = new AdLimiter();
    File waterfall = File.createTempFile("waterfall", ".json");
    Files.write(waterfall.toPath(), ("{\"waterfall\": {\"status\": \"success\", \"waterfallId\": \"w\", \"ttl\": 3600, \"items\": "
        + "[{\"type\": \"applovin\", \"position\": 0, \"priority\": 0}]}}").getBytes("UTF-8"));
    MediationServer server = new MediationServer(waterfall);
    server.start();
    try {
      RenneTec.initialize(Robolectric.buildActivity(Activity.class).setup().get(), "test");
      assertFalse(limiter.canShowAd());
      for (long end = System.currentTimeMillis() + 20000; !RenneTec.isLoaded() && System.currentTimeMillis() < end; ) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
      }
      assertTrue(limiter.canShowAd());
      limiter.markShown();
      assertFalse(limiter.canShowAd());
      Field last = AdLimiter.class.getDeclaredField("lastShownTime");
      last.setAccessible(true);
      last.setLong(limiter, System.currentTimeMillis() - 44000);
      assertFalse(limiter.canShowAd());
      last.setLong(limiter, System.currentTimeMillis() - 46000);
      assertTrue(limiter.canShowAd());
    } finally {
      server.stop();
    }
  }
}
