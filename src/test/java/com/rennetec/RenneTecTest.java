/*
 * Runs initialize against a MediationServer fed from a waterfall.json file and records the app
 * listener's callbacks in heard. The test then polls until the server receives a fill report and
 * checks which networks it lists. Finally it shows the loaded ad and expects opened and closed to
 * follow loaded. The server is stopped in finally, so a failed assertion does not leave it
 * running.
 */
package com.rennetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennetec.server.MediationServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import voice.recorder.hd.TestApp;

/**
 * The whole interstitial path against the stand-in mediation server: initialize asks for the
 * waterfall, its first priority group loads (unityads gives no fill, applovin fills), the server
 * gets the fill report, and the loaded ad is shown to the app's AdListener.
 */
@RunWith(RobolectricTestRunner.class)
public class RenneTecTest {

  @Before
  public void setUp() {
    TestApp.reset();
  }

  @Test
  public void waterfallFromServerFillsAndShowsToAppListener() throws Exception {
    MediationServer server = new MediationServer(new File("stubs/test/com/rennetec/server/waterfall.json"));
    server.start();
    try {
      final List<String> heard = new CopyOnWriteArrayList<>();
      RenneTec.setAdListener(new AdListener() {
        @Override public void onAdLoaded() { heard.add("loaded"); }
        @Override public void onAdFailed() { heard.add("failed"); }
        @Override public void onAdOpened() { heard.add("opened"); }
        @Override public void onAdClicked() { heard.add("clicked"); }
        @Override public void onAdClosed() { heard.add("closed"); }
      });
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

      RenneTec.initialize(activity, "test-app-id");

      // Each pass idles the main looper, where RenneTec parses and loads the waterfall, then waits
      // up to 50 ms for a report. The loop gives up after 8 s, and a null report then fails the
      // assertion below.
      String report = null;
      long deadline = System.currentTimeMillis() + 8000;
      while (report == null && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        report = server.takeReport(50, TimeUnit.MILLISECONDS);
      }
      assertNotNull("no fill report reached the server", report);
      JsonObject fill = new JsonParser().parse(report).getAsJsonObject();
      assertEquals("fillReport", fill.get("type").getAsString());
      JsonArray items = fill.getAsJsonArray("items");
      // The report lists the first group's two networks in position order, each with its fill
      // flag.
      assertEquals(2, items.size());
      assertEquals("unityads", items.get(0).getAsJsonObject().get("type").getAsString());
      assertFalse(items.get(0).getAsJsonObject().get("fill").getAsBoolean());
      assertEquals("applovin", items.get(1).getAsJsonObject().get("type").getAsString());
      assertTrue(items.get(1).getAsJsonObject().get("fill").getAsBoolean());

      // notifyApp posts onAdLoaded to the main looper, so it is heard only after this idle.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Arrays.asList("loaded"), heard);
      assertTrue(RenneTec.isLoaded());

      RenneTec.showLoadedAd();
      // The opened and closed callbacks are also posted to the main looper and need this idle
      // before they reach heard.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(Arrays.asList("loaded", "opened", "closed"), heard);
      // the shown ad is used up
      assertFalse(RenneTec.isLoaded());
    } finally {
      server.stop();
    }
  }
}
