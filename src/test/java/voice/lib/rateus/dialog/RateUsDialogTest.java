/*
 * Shows RateUsDialog in a fresh AppCompatActivity, moves the test clock 3 s, then clicks star
 * buttons. It checks the feedback form's visibility after each choice and the ratings the listener
 * receives. Afterwards the activity is destroyed without dismissing the dialog, and the cursor's
 * visibility is sampled over time.
 */
package voice.lib.rateus.dialog;

import static org.junit.Assert.assertEquals;
import static voice.recorder.hd.TestApp.advance;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import voice.lib.rateus.R;
import voice.lib.rateus.callback.RateUsListener;
import voice.recorder.hd.TestApp;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

  private final List<Integer> ratings = new ArrayList<>();

  @Before
  public void setUp() {
    TestApp.reset();
  }

  @Test
  public void fiveStarsHideTheFeedbackFormALowerRatingBringsItBackAndARepeatIsNotReported() {
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    AppCompatActivity activity = controller.get();
    RateUsDialog dialog = new RateUsDialog().setListener(new RateUsListener() {
      @Override public void onRate() {}
      @Override public void onRatingChanged(int rating) { ratings.add(rating); }
      @Override public void onMessage(String message) {}
      @Override public void onDismiss() {}
    });
    dialog.show(activity, activity.getSupportFragmentManager(), "voice.recorder.hd");
    advance(3000);
    View view = dialog.getView();

    // Clicking rate1, then rate4 twice, is expected to report only [1, 4] so far, because the
    // repeated 4 is not reported. rate4 (the fifth star, counting from rate0) hides the feedback
    // field and send button.
    view.findViewById(R.id.btn_rate1_passive).performClick();
    view.findViewById(R.id.btn_rate4_passive).performClick();
    view.findViewById(R.id.btn_rate4_passive).performClick();
    assertEquals(View.INVISIBLE, view.findViewById(R.id.field_feedback).getVisibility());
    assertEquals(View.GONE, view.findViewById(R.id.btn_send_feedback).getVisibility());

    // A lower rating after five stars shows the field and button again and is reported as 0.
    view.findViewById(R.id.btn_rate0_passive).performClick();
    assertEquals(View.VISIBLE, view.findViewById(R.id.field_feedback).getVisibility());
    assertEquals(View.VISIBLE, view.findViewById(R.id.btn_send_feedback).getVisibility());
    assertEquals("[1, 4, 0]", ratings.toString());

    // the activity goes without a dismiss: the feedback cursor stops blinking
    advance(2000);
    View cursor = view.findViewById(R.id.field_feedback_cursor);
    controller.pause().stop().destroy();
    Set<Integer> shown = new HashSet<>();
    // Fifteen samples at 100 ms span 1.5 s. A single distinct visibility means the cursor no
    // longer toggles after the activity is destroyed.
    for (int i = 0; i < 15; i++) {
      advance(100);
      shown.add(cursor.getVisibility());
    }
    assertEquals(1, shown.size());
  }
}
