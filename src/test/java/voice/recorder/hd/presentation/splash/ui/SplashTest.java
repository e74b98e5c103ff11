/*
 * Exercises the splash screen's progress timer, its navigation to MainActivity, and its ad
 * callbacks. The first test runs in real time and polls. The second swaps RxJava's computation
 * scheduler for a TestScheduler and the io scheduler for trampoline, so time moves only when
 * advanced; it can also inject an error at assembly. tearDown undoes those hooks. navigations
 * drains and counts started intents and asserts that each targets MainActivity.
 */
package voice.recorder.hd.presentation.splash.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static voice.recorder.hd.TestApp.idle;

import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableIntervalRange;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import voice.recorder.hd.R;
import voice.recorder.hd.TestApp;
import voice.recorder.hd.data.AdLimiter;
import voice.recorder.hd.presentation.MainActivity;
import voice.recorder.hd.presentation.SplashActivity;
import voice.recorder.hd.presentation.main.ui.RecordFragment;
import voice.recorder.hd.presentation.splash.presenter.SplashPresenter;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

  @Before
  public void setUp() {
    // static state an earlier test in this JVM may have left: a loaded ad, a cached presenter
    TestApp.reset();
  }

  @After
  public void tearDown() {
    // Clears every scheduler and assembly hook set in a test, so later tests get RxJava's normal
    // schedulers.
    RxJavaPlugins.reset();
  }

  @Test
  public void splashFillsItsProgressOverSixSecondsThenOpensTheRecordScreenOnce() throws Exception {
    // Taken before setup so the elapsed time includes the splash's whole run.
    long start = System.currentTimeMillis();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    SplashFragment fragment = fragment(splash);
    assertNotNull(fragment.presenter); // AndroidApplication built the graph and the presenter attached
    int progress = 0;
    Intent next = null;
    // Polls every 30 ms for up to 15 s. Each pass idles the main looper, asserts that progress
    // never goes down, and stops once an activity has been started.
    for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
      Thread.sleep(30);
      idle();
      assertTrue(fragment.loading.getProgress() >= progress);
      progress = fragment.loading.getProgress();
      next = shadowOf(splash).getNextStartedActivity();
    }
    // More than 5900 ms allows slight slack on a six-second run. Progress must have reached 100 by
    // the time navigation happens.
    assertTrue(System.currentTimeMillis() - start > 5900);
    assertEquals(100, progress);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // A further 300 ms with no new intent shows navigation happened only once.
    Thread.sleep(300);
    idle();
    assertNull(shadowOf(splash).getNextStartedActivity());

    // Feeding the splash's intent into MainActivity shows it lands on the record screen.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_fragment) instanceof RecordFragment);
  }

  @Test
  public void adCloseAndTimerErrorEachFinishTheSplashOnce() {
    TestScheduler clock = new TestScheduler();
    // Timers on the computation scheduler now fire only when clock is advanced, and io work runs
    // at once on the calling thread.
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // A closed ad navigates immediately, before the timer has moved.
    fragment(splash).presenter.onAdClosed(); // an ad closes
    assertEquals(1, navigations(splash));
    // Advancing 7 s runs past the six-second timer, yet no second navigation follows.
    clock.advanceTimeBy(7, TimeUnit.SECONDS); // then the timer would end
    assertEquals(0, navigations(splash));

    // the timer fails; an ad that closes later opens nothing more
    RxJavaPlugins.setOnObservableAssembly(observable -> observable instanceof ObservableIntervalRange
        ? Observable.error(new IllegalStateException("timer")) : observable);
    // With the assembly hook, each ObservableIntervalRange is replaced by an error observable. The
    // new splash's timer fails at once, and that failure alone navigates one time.
    splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    assertEquals(1, navigations(splash));
    fragment(splash).presenter.onAdClosed();
    assertEquals(0, navigations(splash));
  }

  @Test
  public void anAdLoadingAgainDuringTheSplashIsNotShownAgain() throws Exception {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    SplashPresenter presenter = fragment(splash).presenter;
    // Reflection reaches the presenter's private AdLimiter and its lastShownTime, which records
    // when an ad was last shown.
    AdLimiter limiter = ReflectionHelpers.getField(presenter, "adManager");
    presenter.onAdLoaded(); // shown, and counted by the limiter
    long shownAt = ReflectionHelpers.getField(limiter, "lastShownTime");
    // The 5 ms pause means a second show would record a later time, so an unchanged value shows
    // the ad was not shown again.
    Thread.sleep(5);
    presenter.onAdLoaded();
    assertEquals(shownAt, (long) ReflectionHelpers.getField(limiter, "lastShownTime"));
  }

  private static SplashFragment fragment(SplashActivity splash) {
    return (SplashFragment) splash.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
  }

  private static int navigations(SplashActivity splash) {
    idle();
    int count = 0;
    // Each getNextStartedActivity call consumes one intent, so the loop counts every intent
    // started since the last call.
    for (Intent intent; (intent = shadowOf(splash).getNextStartedActivity()) != null; count++) {
      assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
    return count;
  }
}
