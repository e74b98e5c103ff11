/*
 * Checks that AdLimiter offers an ad only after the mediation SDK reports one loaded and only when
 * at least forty-five seconds have passed since markShown. A local MediationServer serves a
 * one-item waterfall from a temp file, RenneTec is initialized against it, and the limiter's
 * lastShownTime is then set by reflection to either side of the gap.
 */
package voice.recorder.hd.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static voice.recorder.hd.TestApp.waitFor;

import android.app.Activity;

import com.rennetec.RenneTec;
import com.rennetec.server.MediationServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import voice.recorder.hd.TestApp;

@RunWith(RobolectricTestRunner.class)
public class AdLimiterTest {

  @Before
  public void setUp() {
    TestApp.reset();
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
      // Before the waterfall has loaded, the limiter refuses even though no ad has been shown yet.
      assertFalse(limiter.canShowAd());
      waitFor(RenneTec::isLoaded);
      assertTrue(limiter.canShowAd());
      limiter.markShown();
      assertFalse(limiter.canShowAd());
      // 44000 ms ago is one second short of the gap, so still refused; 46000 ms ago is past it, so
      // offered.
      ReflectionHelpers.setField(limiter, "lastShownTime", System.currentTimeMillis() - 44000);
      assertFalse(limiter.canShowAd());
      ReflectionHelpers.setField(limiter, "lastShownTime", System.currentTimeMillis() - 46000);
      assertTrue(limiter.canShowAd());
    } finally {
      // The server is stopped even when an assertion above fails.
      server.stop();
    }
  }
}
