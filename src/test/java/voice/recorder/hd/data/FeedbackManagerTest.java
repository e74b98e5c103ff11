/*
 * Tests when the rate-us dialog appears and what its buttons lead to, on a real MainActivity.
 * name() shows RenameAudioFragment as a stop would and reports whether the dialog tagged
 * rate_us_dialog followed. settings is built over the same application, so the tests read the
 * recording count and rewind the last-shown time through it. The second test calls FeedbackManager
 * directly and steps the clock with advance between clicks before reading the mail intent.
 */
package voice.recorder.hd.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static voice.recorder.hd.TestApp.advance;
import static voice.recorder.hd.TestApp.idle;
import static voice.recorder.hd.TestApp.recording;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.R;
import voice.recorder.hd.TestApp;
import voice.recorder.hd.data.preferences.RecordingsPreferences;
import voice.recorder.hd.data.preferences.SharedPreferencesStore;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.presentation.MainActivity;
import voice.recorder.hd.presentation.main.ui.RenameAudioFragment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackManagerTest {

  /**
   * One day in milliseconds; the tests subtract it plus a second to put the last showing past the
   * day.
   */
  private static final long DAY = 24 * 60 * 60 * 1000L;
  private final Application app = RuntimeEnvironment.getApplication();
  private final RecordingsPreferences settings = new RecordingsPreferences(new SharedPreferencesStore(app));

  @Before
  public void setUp() {
    TestApp.reset();
  }

  @Test
  public void rateUsFollowsEveryThirdNamingAndAShareAndEndsAfterARating() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The || short-circuits, so this fails if either of the first two namings shows the dialog;
    // the third then must.
    assertFalse(name(main) || name(main));
    assertTrue(name(main));
    dismiss(main);
    // within a day the next third naming does not offer it
    assertFalse(name(main) || name(main) || name(main));

    // a day later, coming back from sharing a recording offers it again, not counted as a naming
    settings.setLastShowed(System.currentTimeMillis() - DAY - 1000);
    // The share needs a real file in the records folder, which recording creates.
    RecordingItem item = recording("a");
    AndroidApplication.getRecordingsSubcomponent().getRecordingsPresenter().shareRecording(item);
    idle();
    // The share chooser is started for a result; answering it with RESULT_OK is the return from
    // sharing that brings the offer.
    Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
    shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
    DialogFragment dialog = showing(main);
    assertNotNull(dialog);
    // 2 + 1 + 3 namings make six; the share did not add to the count.
    assertEquals(6, settings.getRecordingCount());

    // five stars offer the store; once rated it is never shown again
    dialog.getView().findViewById(voice.lib.rateus.R.id.btn_rate4_passive).performClick();
    dialog.getView().findViewById(voice.lib.rateus.R.id.btn_rate_google_play).performClick();
    Intent store = shadowOf(main).getNextStartedActivity();
    // The store link carries the app's package as its id.
    assertEquals("market://details?id=voice.recorder.hd", store.getDataString());
    dismiss(main);
    // Even with the day rewound, three namings bring nothing, because the rating ended the offers.
    settings.setLastShowed(System.currentTimeMillis() - DAY - 1000);
    assertFalse(name(main) || name(main) || name(main));
  }

  @Test
  public void feedbackMailCarriesTheRatingAndDeviceAndEndsTheOffers() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    FeedbackManager manager = new FeedbackManager(app, settings);
    assertTrue(manager.showRateUsIfNeeded(main, false));
    DialogFragment dialog = showing(main);
    // Steps the app clock in frames so the dialog's animations run before the next view is
    // clicked.
    advance(3000);
    dialog.getView().findViewById(voice.lib.rateus.R.id.btn_rate2_passive).performClick();
    advance(3000);
    ((EditText) dialog.getView().findViewById(voice.lib.rateus.R.id.field_feedback)).setText(" It hums ");
    dialog.getView().findViewById(voice.lib.rateus.R.id.btn_send_feedback).performClick();
    advance(5000); // the thanks and hide animations run before the mail is sent

    Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    String text = mail.getStringExtra(Intent.EXTRA_TEXT);
    // The typed " It hums " arrives trimmed, then a blank line, the rating and the SDK level the
    // test runs at.
    assertTrue(text.startsWith("It hums\n\nRated: 3\nAndroid SDK: 35"));
    assertTrue(text.contains("\nDevice: "));
    // With the last showing at 0 the day rule cannot be what blocks it; the sent feedback is.
    settings.setLastShowed(0);
    assertFalse(manager.showRateUsIfNeeded(main, false));
  }

  /** Names a new recording in the name dialog, as after a stop; true when the rate-us dialog follows. */
  private boolean name(MainActivity main) {
    // Shown under the tag "dialog", the tag the next lines find it by.
    RenameAudioFragment.newInstance(-1, 1).show(main.getSupportFragmentManager(), "dialog");
    idle();
    RenameAudioFragment rename = (RenameAudioFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    ((EditText) rename.getView().findViewById(R.id.name_field)).setText("memo");
    rename.getView().findViewById(R.id.btn_ok).performClick();
    idle();
    return showing(main) != null;
  }

  private DialogFragment showing(FragmentActivity activity) {
    // show() only commits the transaction, so pending ones are run first; otherwise a just-shown
    // dialog would not be found yet.
    activity.getSupportFragmentManager().executePendingTransactions();
    return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rate_us_dialog");
  }

  private void dismiss(FragmentActivity activity) {
    // The removal is run at once so the next showing() check sees the dialog gone.
    showing(activity).dismiss();
    activity.getSupportFragmentManager().executePendingTransactions();
  }
}
