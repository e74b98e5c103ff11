/*
 * Drives AdWaterfall along RenneTec's path: parse builds it through WaterfallDeserializer, and the
 * tests then call loadAds and showAd. The recording listener turns each event into a string such
 * as "ready applovin", so assertions compare the exact order and network of what was heard. Before
 * each test, setUp resets TestApp and builds a fresh Activity. parse wraps a reply in
 * {"waterfall": ...} and turns single quotes into double quotes, so replies can be written inline
 * in Java strings.
 */
package com.rennetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static voice.recorder.hd.TestApp.idle;
import static voice.recorder.hd.TestApp.idleFor;
import static voice.recorder.hd.TestApp.waitFor;

import android.app.Activity;
import android.app.Application;

import com.google.gson.GsonBuilder;
import com.rennetec.network.AdNetwork;
import com.rennetec.network.FallbackAdapter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import voice.recorder.hd.TestApp;

/**
 * The rules the interstitial path rests on, driven as RenneTec drives them: a reply parsed by Gson
 * with WaterfallDeserializer, then loadAds and showAd. Stand-in networks
 * (applovin, mopub, inmobi) fill on the main looper; unityads, startapp and dfp never fill;
 * Facebook's real SDK fails its load offline.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {

  /**
   * A CopyOnWriteArrayList lets waitFor read the list while listener callbacks are still appending
   * to it.
   */
  private final List<String> events = new CopyOnWriteArrayList<>();
  private final AdEventListener listener = new AdEventListener() {
    @Override public void onAdReady(AdNetwork network) { events.add("ready " + network.getType()); }
    @Override public void onNoFill() { events.add("no fill"); }
    @Override public void onAdDisplayed(AdNetwork network) { events.add("displayed " + network.getType()); }
    @Override public void onAdClicked(AdNetwork network) { events.add("clicked " + network.getType()); }
    @Override public void onAdClosed(AdNetwork network) { events.add("closed " + network.getType()); }
    @Override public void onAdShowFailed() { events.add("show failed"); }
  };
  private Activity activity;

  @Before
  public void setUp() {
    TestApp.reset();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @Test
  public void parsingSkipsUnknownAndBrokenItemsAndRenumbersPositions() {
    // The expected order is by the given positions (unityads 0, applovin 3, dfp 6). The unknown
    // type and the facebook item are dropped.
    AdWaterfall waterfall = parse("{'status': 'success', 'waterfallId': 'w1', 'ttl': 60, 'items': ["
        + "{'type': 'unityads', 'position': 0, 'priority': 1},"
        + "{'type': 'no-such-network', 'position': 1, 'priority': 1},"
        + "{'type': 'facebook', 'position': 2, 'priority': 1},"  // no placementId: throws, skipped
        + "{'type': 'dfp', 'position': 6, 'priority': 2},"
        + "{'type': 'applovin', 'position': 3}]}");

    assertEquals(Arrays.asList("unityads", "applovin", "dfp"), types(waterfall));
    // After sorting, positions are renumbered to 0, 1, 2 rather than keeping 0, 3, 6.
    for (int i = 0; i < waterfall.size(); i++) {
      assertEquals(i, (int) waterfall.get(i).getPosition());
    }
    // Each priority stays with its own network after sorting: unityads 1, applovin 0 (none given),
    // dfp 2.
    assertEquals(Arrays.asList(1, 0, 2), Arrays.asList(waterfall.get(0).getPriority(),
        waterfall.get(1).getPriority(), waterfall.get(2).getPriority()));
  }

  @Test
  public void errorStatusGivesEmptyWaterfall() {
    // fatal: defaults, and no listener is attached, so a load reports nothing
    AdWaterfall fatal = parse("{'status': 'error', 'msg': 'bad token', 'isFatalError': true}");
    assertTrue(fatal.isEmpty());
    // With no waterfall settings in the reply, the ttl is expected to fall back to 15.
    assertEquals(15, fatal.getTtl());
    fatal.loadAds(false, null);
    assertTrue(events.isEmpty());

    // not fatal: the waterfall's settings are read and a load reports no fill
    AdWaterfall failed = parse("{'status': 'error', 'waterfallId': 'w2', 'ttl': 30, 'items': []}");
    assertTrue(failed.isEmpty());
    assertEquals(30, failed.getTtl());
    failed.loadAds(false, null);
    // A non-fatal error with no items gives exactly one no-fill event.
    assertEquals(Arrays.asList("no fill"), events);
  }

  @Test
  public void groupsLoadInPriorityOrderAndCursorChainsToFilledPosition() {
    // Robolectric then refuses bindService for this action, so a bind to it fails at once instead
    // of hanging. Only the tests with facebook items declare it.
    shadowOf((Application) RuntimeEnvironment.getApplication())
        .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    // group 0 gives no fill; in group 1 applovin fills before facebook fails, and waits for it
    AdWaterfall waterfall = parse("{'status': 'success', 'waterfallId': 'w3', 'ttl': 60, 'items': ["
        + "{'type': 'unityads', 'position': 0, 'priority': 0},"
        + "{'type': 'facebook', 'position': 1, 'priority': 1, 'placementId': 'TEST_PLACEMENT'},"
        + "{'type': 'applovin', 'position': 2, 'priority': 1},"
        + "{'type': 'mopub', 'position': 3, 'priority': 2,"
        + " 'portraitAdUnitId': 'P', 'landscapeAdUnitId': 'L'}]}");

    waterfall.loadAds(false, null);
    // waitFor stops once applovin is ready and loading has ended. idleFor(300) then gives
    // facebook's late failure time to arrive, so any extra event would appear in the assertion.
    waitFor(() -> events.contains("ready applovin") && !waterfall.isLoading());
    idleFor(300);

    // A single event means neither unityads' empty group nor facebook's failure produced a no-fill
    // report once applovin had filled.
    assertEquals(Arrays.asList("ready applovin"), events);
    assertTrue(waterfall.get(2).isReady());
    // a group after the filled one is never loaded
    assertFalse(waterfall.get(3).isReady());
  }

  @Test
  public void noFillAfterEveryGroupFails() {
    shadowOf((Application) RuntimeEnvironment.getApplication())
        .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    // All groups fail here: facebook fails offline in group 0, and startapp and dfp give no fill
    // in group 1.
    AdWaterfall waterfall = parse("{'status': 'success', 'waterfallId': 'w4', 'ttl': 60, 'items': ["
        + "{'type': 'facebook', 'position': 0, 'priority': 0, 'placementId': 'TEST_PLACEMENT'},"
        + "{'type': 'startapp', 'position': 1, 'priority': 1},"
        + "{'type': 'dfp', 'position': 2, 'priority': 1}]}");

    waterfall.loadAds(false, null);
    waitFor(() -> events.contains("no fill"));

    // Exactly one no-fill event is expected for the whole load, not one per group.
    assertEquals(Arrays.asList("no fill"), events);
    // the next load is not held back
    assertFalse(waterfall.isLoading());
  }

  @Test
  public void aLoadRunsOnFromGroupToGroupAndAQueuedRequestWaitsForItsEnd() {
    // Computation-scheduler work now runs only when triggerActions is called, so the test decides
    // when each group's step ends.
    TestScheduler clock = new TestScheduler();
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    AdWaterfall waterfall = parse("{'status': 'success', 'waterfallId': 'w6', 'ttl': 60, 'items': ["
        + "{'type': 'unityads', 'position': 0, 'priority': 0},"
        + "{'type': 'inmobi', 'position': 1, 'priority': 1, 'accountId': 'A', 'placementId': 1}]}");

    waterfall.loadAds(false, null);
    clock.triggerActions(); // group 0 ends unfilled; inmobi loads on the main looper
    assertTrue(waterfall.isLoading());
    waterfall.loadAds(false, null); // queued
    idle(); // inmobi receives its content, then loads; the queued request starts
    assertEquals(Arrays.asList("ready inmobi"), events);
    assertTrue(waterfall.isLoading());
    // The queued load's first group ends on this tick. It then reports inmobi ready again, and
    // loading stops.
    clock.triggerActions();
    assertEquals(Arrays.asList("ready inmobi", "ready inmobi"), events);
    assertFalse(waterfall.isLoading());
    // Restores the default Rx schedulers for the tests that follow.
    RxJavaPlugins.reset();
  }

  @Test
  public void showFallsBackToNextLoadedNetwork() {
    // No priorities are given, so all four items are expected to load together, and the test waits
    // until applovin and mopub are ready.
    AdWaterfall waterfall = parse("{'status': 'success', 'waterfallId': 'w5', 'ttl': 60, 'items': ["
        + "{'type': 'dfp', 'position': 0},"
        + "{'type': 'startapp', 'position': 1},"
        + "{'type': 'applovin', 'position': 2},"
        + "{'type': 'mopub', 'position': 3, 'portraitAdUnitId': 'P', 'landscapeAdUnitId': 'L'}]}");
    waterfall.loadAds(false, null);
    waitFor(() -> waterfall.get(2).isReady() && waterfall.get(3).isReady());
    // the network at position 0 is loaded but its show throws
    FallbackAdapter broken = new FallbackAdapter() {
      @Override public boolean isReady() { return true; }
      @Override public void show() { throw new IllegalStateException("cannot show"); }
    };
    broken.setPosition(0);
    waterfall.set(0, broken);
    events.clear();

    // The expected list shows the show moving on in position order and stopping at the first
    // success. No show-failed event is heard for the throwing network.
    waterfall.showAd(broken);
    idle();

    // startapp holds no ad and is passed over; mopub after applovin stays loaded
    assertEquals(Arrays.asList("displayed applovin", "closed applovin"), events);
    // Showing uses up applovin's ad, while mopub is never shown and stays loaded.
    assertFalse(waterfall.get(2).isReady());
    assertTrue(waterfall.get(3).isReady());
  }

  private AdWaterfall parse(String waterfall) {
    return new GsonBuilder()
        .registerTypeAdapter(AdWaterfall.class, new AdWaterfall.WaterfallDeserializer(
            activity, new SocketClient(activity), "test-app-id", activity.getPackageName(), listener))
        .create()
        .fromJson(("{'waterfall': " + waterfall + "}").replace('\'', '"'), AdWaterfall.class);
  }

  /**
   * Collects types in the waterfall's iteration order, which the parsing test expects to follow
   * position.
   */
  private static List<String> types(AdWaterfall waterfall) {
    List<String> types = new ArrayList<>();
    for (AdNetwork network : waterfall) {
      types.add(network.getType());
    }
    return types;
  }
}
