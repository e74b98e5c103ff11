/*
 * Drives the records list end to end under Robolectric. Each test inserts rows through the app
 * database, opens MainActivity, and taps the records button. It then clicks views inside the
 * RecyclerView rows. setUp mounts external storage and resets TestApp before fetching the database
 * singleton. Off-thread results are awaited with waitFor, and database reads run through
 * inBackground. openList sets the activity and list fields, so card and text work only after it
 * has run.
 */
package voice.recorder.hd.presentation.recordings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static voice.recorder.hd.TestApp.assertSharesFile;
import static voice.recorder.hd.TestApp.idle;
import static voice.recorder.hd.TestApp.inBackground;
import static voice.recorder.hd.TestApp.recording;
import static voice.recorder.hd.TestApp.waitFor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import voice.recorder.hd.R;
import voice.recorder.hd.TestApp;
import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.presentation.MainActivity;
import voice.recorder.hd.presentation.PlayRecordActivity;
import voice.recorder.hd.presentation.main.ui.RecordFragment;
import voice.recorder.hd.utils.RecordFileNames;
import voice.recorder.hd.utils.TimeFormatter;

/** The records screen as a person uses it: opened from the record screen, rows from the app's database. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsFragmentTest {

  private AppDataBase db;
  private MainActivity activity;
  private RecyclerView list;

  @Before
  public void setUp() {
    // Done before anything touches recording files, since the tests create, rename and delete them
    // on external storage.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    TestApp.reset();
    db = AppDataBase.getInstance(RuntimeEnvironment.getApplication());
  }

  @Test
  public void recordsButtonListsExistingRecordingsNewestFirstWithTheirDetails() throws Exception {
    // "gone" has the newest timestamp but its file is deleted, and openList expects 2 rows, so a
    // row whose file is missing is not listed. "new" (1.5e12) sorts above "old" (1.0e12).
    insert("old", 1_000_000_000_000L, 1000, 1000, true);
    insert("gone", 1_600_000_000_000L, 1000, 1000, false);
    insert("new", 1_500_000_000_000L, 5_000, 20480, true);

    openList(2);

    assertEquals("new", text(0, R.id.title));
    assertEquals(TimeFormatter.formatDateTime(1_500_000_000_000L), text(0, R.id.date));
    // Duration 5000 ms shows as 0:05, and 20480 bytes (20 × 1024) as 20 KB.
    assertEquals("0:05", text(0, R.id.duration));
    assertEquals("20 KB", text(0, R.id.size));
    assertEquals("old", text(1, R.id.title));

    // Row 1 is "old". Tapping its frame opens PlayRecordActivity with that item parcelled under
    // the extra key.
    card(1).findViewById(R.id.frame).performClick();
    idle();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(PlayRecordActivity.class.getName(), started.getComponent().getClassName());
    RecordingItem sent = started.getParcelableExtra("PLAY_SHARE_ACTIVITY_RECORD_EXTRA");
    assertEquals("old", sent.getTitle());
  }

  @Test
  public void editButtonRenamesRowAndFileAndTheListShowsTheNewTitle() throws Exception {
    RecordingItem item = insert("before", 1000, 1000, 1000, true);
    openList(1);

    // The edit button opens a dialog. Its name field takes the new title, and ok applies the
    // rename.
    card(0).findViewById(R.id.btn_edit).performClick();
    idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.name_field)).setText("after");
    dialog.findViewById(R.id.btn_ok).performClick();

    // The rename completes asynchronously, so this polls until the row shows the new title.
    waitFor(() -> "after".equals(text(0, R.id.title)));
    File renamed = new File(RecordFileNames.getRecordsDirectory(), "after.mp3");
    assertTrue(renamed.exists());
    // The old path no longer exists, and the stored row now points at the renamed file.
    assertFalse(new File(item.getFilePath()).exists());
    RecordingItem row = inBackground(() -> db.recordingDao().getById(item.getId()));
    assertEquals("after", row.getTitle());
    assertEquals(renamed.getPath(), row.getFilePath());
  }

  @Test
  public void shareButtonStartsAChooserWithTheFileProviderUri() throws Exception {
    insert("song", 1000, 1000, 1000, true);
    openList(1);

    card(0).findViewById(R.id.btn_share).performClick();
    idle();

    // TestApp's helper checks that the activity started a share of a file named song.mp3.
    assertSharesFile(activity, "song.mp3");
  }

  @Test
  public void deleteModeSelectsConfirmsDeletesAndBackLeavesModeThenScreen() throws Exception {
    // Timestamps 3000 > 2000 > 1000 put a, b and c at positions 0, 1 and 2.
    RecordingItem a = insert("a", 3000, 1000, 1000, true);
    RecordingItem b = insert("b", 2000, 1000, 1000, true);
    RecordingItem c = insert("c", 1000, 1000, 1000, true);
    openList(3);
    TextView title = activity.findViewById(R.id.title);

    // The delete button enters delete mode and shows a snackbar. In that mode a row tap toggles
    // selection, and the title shows the count. Here the count goes 1 (a), then 3 (select all),
    // then 2 after tapping c, which leaves a and b selected.
    activity.findViewById(R.id.btn_delete).performClick();
    idle();
    TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
    assertEquals(activity.getString(R.string.snackbar_delete_mode_opened), snackbar.getText().toString());
    card(0).findViewById(R.id.frame).performClick();
    assertEquals("Selected: 1", title.getText().toString());
    activity.findViewById(R.id.btn_select_all).performClick();
    assertEquals("Selected: 3", title.getText().toString());
    card(2).findViewById(R.id.frame).performClick();
    assertEquals("Selected: 2", title.getText().toString());

    activity.findViewById(R.id.btn_delete_text).performClick();
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    // Confirming deletes the selected rows and their files, then leaves delete mode. The checks
    // below cover the list, disk, database, toast and title.
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    waitFor(() -> list.getAdapter().getItemCount() == 1);
    assertEquals("c", text(0, R.id.title));
    assertFalse(new File(a.getFilePath()).exists());
    assertFalse(new File(b.getFilePath()).exists());
    assertTrue(new File(c.getFilePath()).exists());
    assertEquals(1, inBackground(() -> db.recordingDao().getAll().blockingFirst()).size());
    assertEquals(activity.getString(R.string.recordings_deleted), ShadowToast.getTextOfLatestToast());
    assertEquals(activity.getString(R.string.saved_recordings), title.getText().toString());

    // A long press enters delete mode too; back first leaves it, then the screen.
    card(0).findViewById(R.id.frame).performLongClick();
    assertEquals("Selected: 1", title.getText().toString());
    // The first back press only leaves delete mode, so the title is restored while
    // RecordingsFragment stays. The second pops back to RecordFragment without finishing the
    // activity.
    activity.onBackPressed();
    idle();
    assertEquals(activity.getString(R.string.saved_recordings), title.getText().toString());
    assertTrue(currentScreen() instanceof RecordingsFragment);
    activity.onBackPressed();
    idle();
    assertTrue(currentScreen() instanceof RecordFragment);
    assertFalse(activity.isFinishing());
  }

  /**
   * TestApp.recording creates an item with a file on disk. When withFile is false, that file is
   * deleted before the row is stored.
   */
  private RecordingItem insert(String title, long timestamp, long duration, long size, boolean withFile)
      throws Exception {
    RecordingItem item = recording(title);
    if (!withFile) new File(item.getFilePath()).delete();
    item.setTimestamp(timestamp);
    item.setDuration(duration);
    item.setFileSize(size);
    // db.insert returns a boxed long id. The (long) cast unboxes it and the (int) cast narrows it
    // to the item's int id field.
    item.setId((int) (long) inBackground(() -> db.insert(item)));
    return item;
  }

  private void openList(int expected) {
    // A fresh activity is built on each call, so rows inserted before openList are what the screen
    // loads.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    activity.findViewById(R.id.btn_records).performClick();
    idle();
    assertTrue(currentScreen() instanceof RecordingsFragment);
    list = activity.findViewById(R.id.records_list);
    // The adapter fills asynchronously, so this waits for the expected row count. That count is
    // also how the first test shows the fileless row is skipped.
    waitFor(() -> list.getAdapter().getItemCount() == expected);
  }

  private Object currentScreen() {
    return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
  }

  private View card(int position) {
    // Idling first lets pending layout run, because findViewHolderForAdapterPosition returns null
    // for a position that is not laid out.
    idle();
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private String text(int position, int id) {
    return ((TextView) card(position).findViewById(id)).getText().toString();
  }
}
