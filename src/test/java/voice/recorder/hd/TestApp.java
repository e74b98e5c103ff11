package voice.recorder.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.rennetec.RenneTec;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.utils.RecordFileNames;

/** What the tests share: static state reset, and ways to let the main looper and the app clock run. */
public final class TestApp {

  private TestApp() {}

  /**
   * Clears static state that outlives a test's application: the database, an earlier interstitial
   * waterfall and its listener, ButterKnife's click debounce (left off when a test ends before its
   * re-enable post runs), FileProvider's roots (under an earlier test's storage folder), the rate-us
   * flag's holder, the app's cached subcomponents and Rx hooks.
   */
  public static void reset() {
    ReflectionHelpers.setStaticField(AppDataBase.class, "instance", null);
    for (String name : new String[]{"waterfall", "adListener", "activity"}) {
      ReflectionHelpers.setStaticField(RenneTec.class, name, null);
    }
    ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(TestApp.class.getClassLoader(),
        "voice.lib.rateus.dialog.RateUsPreferences"), "instance", null);
    AndroidApplication.clearSettingsSubcomponent();
    AndroidApplication.clearRecordingsSubcomponent();
    AndroidApplication.clearSplashSubcomponent();
    RxJavaPlugins.reset();
  }

  /** Runs the work posted to the main looper. */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper for this long in real time, while the io and timer threads work. */
  public static void idleFor(long ms) {
    long end = System.currentTimeMillis() + ms;
    do {
      sleep(Math.max(0, Math.min(20, end - System.currentTimeMillis())));
      idle();
    } while (System.currentTimeMillis() < end);
  }

  /** Runs the main looper until the condition holds; Rx threads run in real time meanwhile. */
  public static void waitFor(BooleanSupplier condition) {
    long deadline = System.currentTimeMillis() + 10000;
    while (true) {
      idle();
      if (condition.getAsBoolean()) return;
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      sleep(20);
    }
  }

  /** Moves the app clock in 16 ms frames, so animations and the media player step as on a device. */
  public static void advance(long ms) {
    for (long t = 0; t < ms; t += 16) {
      ShadowLooper.idleMainLooper(Math.min(16, ms - t), TimeUnit.MILLISECONDS);
    }
  }

  /** Runs the work off the main thread, as Room requires, and returns its result. */
  public static <T> T inBackground(Callable<T> work) {
    return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
  }

  public static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  /** The activity started a share chooser for the records folder's file, as audio/*. */
  public static void assertSharesFile(Activity activity, String fileName) {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("audio/*", send.getType());
    assertEquals("content://voice.recorder.hd.fileprovider/records/" + fileName,
        send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
  }

  /** A recording titled title whose file exists in the records folder (storage mounted). */
  public static RecordingItem recording(String title) throws IOException {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    File file = new File(RecordFileNames.getRecordsDirectory(), title + ".mp3");
    assertTrue(file.createNewFile() || file.exists());
    RecordingItem item = new RecordingItem();
    item.setTitle(title);
    item.setFilePath(file.getPath());
    return item;
  }
}
