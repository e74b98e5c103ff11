/*
 * Checks the settings screen's quality checkbox against the default shared preference
 * "pref_high_quality" through a tap, an activity recreation and a back press. tap clicks a view
 * and then idles the main looper, so click handlers and fragment transactions finish before any
 * assertion. shown returns whatever fragment sits in the main container.
 */
package voice.recorder.hd.presentation.settings.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import voice.recorder.hd.R;
import voice.recorder.hd.TestApp;
import voice.recorder.hd.presentation.MainActivity;
import voice.recorder.hd.presentation.main.ui.RecordFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Before
  public void setUp() {
    TestApp.reset();
  }

  @Test
  public void qualityBoxShowsTheStoredFlagAndTappingFlipsAndStoresItThenBackReturns() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    // commit writes synchronously, so the stored true is in place before the activity and its
    // settings screen are built.
    preferences.edit().putBoolean("pref_high_quality", true).commit();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();

    tap(main, R.id.btn_settings);
    SettingsFragment settings = (SettingsFragment) shown(main);
    assertTrue(settings.checkQuality.isChecked());
    tap(main, R.id.quality_frame);
    assertFalse(settings.checkQuality.isChecked());
    assertFalse(preferences.getBoolean("pref_high_quality", true));
    // a recreated screen (a rotation) shows the tapped value, and the next tap flips that
    main = controller.recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    settings = (SettingsFragment) shown(main);
    assertFalse(settings.checkQuality.isChecked());
    tap(main, R.id.quality_frame);
    assertTrue(settings.checkQuality.isChecked());
    assertTrue(preferences.getBoolean("pref_high_quality", false));

    // The back button replaces the settings screen with the record screen.
    tap(main, R.id.btn_back);
    assertTrue(shown(main) instanceof RecordFragment);
  }

  private static void tap(MainActivity main, int id) {
    main.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Fragment shown(MainActivity main) {
    return main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
  }
}
