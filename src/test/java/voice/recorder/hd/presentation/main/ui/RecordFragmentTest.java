/*
 * Exercises the record screen end to end: MainActivity, AudioRecordService under a
 * ServiceController and its notification. The service is never bound automatically; record()
 * builds it from the start intent the app sent and then answers RecordController's binding, and
 * every later intent the app sends, from a button or a notification action, is handed to it by
 * deliver(). When the service stops itself it is destroyed and the service field set to null. The
 * microphone is a shadow source that produces a tone in real time, so timer checks poll with
 * waitFor and idleFor.
 */
package voice.recorder.hd.presentation.main.ui;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static voice.recorder.hd.TestApp.idle;
import static voice.recorder.hd.TestApp.idleFor;
import static voice.recorder.hd.TestApp.inBackground;
import static voice.recorder.hd.TestApp.sleep;
import static voice.recorder.hd.TestApp.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import voice.recorder.hd.R;
import voice.recorder.hd.TestApp;
import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.presentation.MainActivity;
import voice.recorder.hd.presentation.recordings.ui.RecordingsFragment;
import voice.recorder.hd.record.controller.RecordController;
import voice.recorder.hd.record.data.AudioRecordService;
import voice.recorder.hd.utils.RecordFileNames;

/** The record screen as a person uses it: MainActivity, its service and its notification. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

  private Application app;
  private MainActivity activity;
  private ServiceController<AudioRecordService> service;
  /**
   * Grows by one per delivered intent, so each startCommand gets a new id as Android gives it.
   */
  private int startId;

  @Before
  public void setUp() {
    TestApp.reset();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // The microphone hears, in real time, a tone of 16 samples a period.
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
        for (int i = 0; i < size; i++) {
          // A sine of amplitude 8000 with a period of 16 samples.
          data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * i / 16));
        }
        // Sleeps as long as size samples take at 44100 a second: 4410 samples take 100 ms, so the
        // recording advances in real time.
        sleep(size * 1000L / 44100);
        // Every read fills the whole request.
        return size;
      }
    });
    app = RuntimeEnvironment.getApplication();
    // The binding is answered in record(), as Android does: once the service runs.
    shadowOf(app).declareComponentUnbindable(new ComponentName(app, AudioRecordService.class));
    // Built after the source and the unbindable service are set, so the screen sees them from its
    // first frame.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @After
  public void tearDown() {
    if (service != null) {
      // Null when the service already stopped itself and deliver destroyed it.
      service.destroy();
    }
    ShadowAudioRecord.clearSource();
  }

  @Test
  public void recordCountsSecondsOnScreenAndNotificationShowsBarsPausesAndResumes()
      throws Exception {
    grantAll();
    record();
    assertEquals(app.getString(R.string.tap_to_stop), text(R.id.text_record));
    List<String> seen = new ArrayList<>();
    // Records each new timer text until it reads 00:00:02, so the sequence of values can be
    // checked.
    waitFor(() -> {
      String now = text(R.id.timer_text);
      if (seen.isEmpty() || !now.equals(seen.get(seen.size() - 1))) {
        seen.add(now);
      }
      return now.equals("00:00:02");
    });
    // The last two values are 00:00:01 then 00:00:02: the timer steps one second at a time without
    // skipping.
    assertEquals(Arrays.asList("00:00:01", "00:00:02"), seen.subList(seen.size() - 2, seen.size()));
    // The notification's text follows the on-screen timer.
    assertEquals("00:00:02", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    View visualizer = activity.findViewById(R.id.vizualview);
    assertEquals(View.VISIBLE, visualizer.getVisibility());
    // The visualizer's bar heights are read by reflection since no getter exposes them.
    byte[] bars = ReflectionHelpers.getField(visualizer, "barHeights");
    assertEquals(128, bars.length);
    assertEquals(127, bars[16]); // the tone's bar
    assertEquals(7, bars[40]); // silence at the floor

    click(R.id.btn_pause);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.text_resume).getVisibility());
    // Lets the pause take hold before the paused time is read.
    idleFor(200);
    String paused = text(R.id.timer_text);
    Set<Boolean> iconShown = new HashSet<>();
    // Samples the pause icon every 50 ms for 1.6 s; the blink is seen only if both a drawable and
    // none were observed.
    long until = System.currentTimeMillis() + 1600;
    while (System.currentTimeMillis() < until) {
      idleFor(50);
      iconShown.add(((ImageView) activity.findViewById(R.id.btn_pause)).getDrawable() != null);
    }
    assertEquals("no ticks while paused", paused, text(R.id.timer_text));
    assertEquals("the pause icon blinks", 2, iconShown.size());

    click(R.id.btn_pause);
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_resume).getVisibility());
    // Resume must continue from the paused value: "00:00:03" gives 3 + 1, so the wait is for
    // "00:00:04".
    String next = String.format("00:00:%02d", Integer.parseInt(paused.substring(6)) + 1);
    waitFor(() -> next.equals(text(R.id.timer_text)));
  }

  @Test
  public void stopSavesMp3AndRowThenTheNameRenamesBothAndOpensRecords() throws Exception {
    grantAll();
    record();
    waitFor(() -> "00:00:01".equals(text(R.id.timer_text)));
    // Tapping record while recording stops it; the test then unbinds and hands over the stop
    // intent the app sent.
    activity.findViewById(R.id.btn_record).performClick();
    service.unbind();
    deliver(nextStart());
    waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);

    // blockingFirst takes the current list; this recording is its only row.
    RecordingItem row = AppDataBase.getInstance(app).recordingDao().getAll().blockingFirst().get(0);
    File file = new File(row.getFilePath());
    assertEquals(RecordFileNames.getRecordsDirectory(), file.getParentFile());
    // Before naming, the title is the full generated file name, extension included.
    assertTrue(file.getName(), file.getName().matches("record-\\[.+\\]\\.mp3"));
    assertEquals(file.getName(), row.getTitle());
    // The stored size matches the file on disk.
    assertEquals(file.length(), row.getFileSize());
    assertTrue(row.getDuration() >= 1000);
    assertTrue(System.currentTimeMillis() - row.getTimestamp() < 60000);
    byte[] head = new byte[2];
    try (FileInputStream in = new FileInputStream(file)) {
      assertEquals(2, in.read(head));
    }
    // An MP3 frame begins with eleven set bits: all of the first byte and the top three of the
    // second.
    assertTrue("MP3 frame sync", (head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0);

    View dialog = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
    assertEquals(app.getString(R.string.enter_name),
        ((TextView) dialog.findViewById(R.id.rename_title)).getText().toString());
    ((TextView) dialog.findViewById(R.id.name_field)).setText("Interview");
    dialog.findViewById(R.id.btn_ok).performClick();
    File named = new File(file.getParentFile(), "Interview.mp3");
    // The rename runs off the main thread, so the wait polls until the file has moved and the
    // row's path follows it.
    waitFor(() -> named.exists() && !file.exists()
        && named.getPath().equals(row(row.getId()).getFilePath()));
    assertEquals("Interview", row(row.getId()).getTitle());
    // After naming, the app switches its container to the recordings list.
    waitFor(() -> activity.getSupportFragmentManager()
        .findFragmentById(R.id.container_fragment) instanceof RecordingsFragment);
  }

  @Test
  public void stopBeforeTheFirstTickStillSavesTheRowAndAsksForAName() throws Exception {
    grantAll();
    record();
    // 300 ms is well under the first one-second tick.
    idleFor(300);
    activity.findViewById(R.id.btn_record).performClick();
    service.unbind();
    deliver(nextStart());
    waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
    // Exactly one row, even though the timer never reached a second.
    assertEquals(1, AppDataBase.getInstance(app).recordingDao().getAll().blockingFirst().size());
  }

  @Test
  public void notificationActionsPauseResumeStopAndOpenTheApp() throws Exception {
    grantAll();
    record();
    waitFor(() -> "00:00:01".equals(text(R.id.timer_text)));
    tapAction(R.string.pause_recording);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.text_resume).getVisibility());
    tapAction(R.string.resume_recording);
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_resume).getVisibility());
    assertEquals(app.getString(R.string.tap_to_stop), text(R.id.text_record));

    // The content intent goes to the service first; the service then starts MainActivity.
    notification().contentIntent.send();
    deliver(nextStart());
    assertEquals(MainActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    tapAction(R.string.stop_recording);
    assertEquals(app.getString(R.string.tap_to_record), text(R.id.text_record));
    // deliver set the field to null because the service stopped itself after the stop action.
    assertNull("the service stopped", service);
    // The notification is gone once the service has stopped.
    assertNull(notification());
    waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
  }

  @Test
  public void aPauseShownTwiceBlinksAtTheLastOnesPace() {
    // A TestScheduler on the computation scheduler lets advanceTimeBy drive the blink timing
    // exactly, with no real waiting.
    TestScheduler clock = new TestScheduler();
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    RecordFragment fragment =
        (RecordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    // The same state is applied twice, 250 ms of virtual time apart.
    fragment.toggleState(2);
    clock.advanceTimeBy(250, TimeUnit.MILLISECONDS);
    idle();
    fragment.toggleState(2); // the view state replays the pause, as when the screen comes back
    clock.advanceTimeBy(850, TimeUnit.MILLISECONDS); // the second blink shows at 750, hides at 1250
    idle();
    assertNotNull(((ImageView) activity.findViewById(R.id.btn_pause)).getDrawable());
    // Resets the hooks here as well as in the next setUp.
    RxJavaPlugins.reset();
  }

  @Test
  public void permissionDenialShowsNeedPermission() {
    // No permissions were granted, so the tap asks for them instead of recording.
    click(R.id.btn_record);
    // The system asks the person, who denies; the answer comes back to the activity.
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    String[] asked =
        request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    // Three permissions are asked for at once.
    assertEquals(3, asked.length);
    activity.onRequestPermissionsResult(request.requestCode, asked,
        new int[] {PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
    assertEquals(app.getString(R.string.need_permission), ShadowToast.getTextOfLatestToast());
    // After the denial the app sends no intent to the recording service.
    assertNull(nextStart());
  }

  private void grantAll() {
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  /** Taps record; as Android does, the service starts and then answers the app's binding. */
  private void record() {
    activity.findViewById(R.id.btn_record).performClick();
    Intent start = nextStart();
    // Built from the app's own start intent, then given that intent as its first command.
    service = Robolectric.buildService(AudioRecordService.class, start).create();
    deliver(start);
    for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
      // Only connections declared inside RecordController are answered with the service's binder;
      // any other bound connection is left alone.
      if (connection.getClass().getEnclosingClass() == RecordController.class) {
        connection.onServiceConnected(start.getComponent(), service.get().onBind(start));
      }
    }
    // Runs the work the connection posted so the screen shows the recording state.
    idle();
  }

  /** Taps the notification's action with this label; Android hands its intent to the service. */
  private void tapAction(int label) throws Exception {
    // Every action whose title equals the label sends its PendingIntent; the service intent this
    // queues is delivered below.
    for (Notification.Action action : notification().actions) {
      if (action.title.toString().equals(app.getString(label))) {
        action.actionIntent.send();
      }
    }
    deliver(nextStart());
  }

  /** Hands a start intent to the service; one that stopped itself with no client is destroyed. */
  private void deliver(Intent intent) {
    // Flags are 0; the start id is new each time.
    service.withIntent(intent).startCommand(0, ++startId);
    idle();
    // A service that called stopSelf while the test still holds it is unbound and destroyed here,
    // and the field is nulled so later checks and tearDown see it gone.
    if (shadowOf(service.get()).isStoppedBySelf()) {
      service.unbind().destroy();
      service = null;
      idle();
    }
  }

  /** The next intent the app sent to the recording service, or null. */
  private Intent nextStart() {
    // Drains the queue of started services, skipping any for other components, and returns the
    // first one for AudioRecordService.
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
      if (new ComponentName(app, AudioRecordService.class).equals(i.getComponent())) {
        return i;
      }
    }
    return null;
  }

  private Notification notification() {
    // Null once the notification under id 101 has been cancelled.
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
        .getNotification(101);
  }

  /** The row as the database holds it now, read off the main thread as Room requires. */
  private RecordingItem row(long id) {
    // Reads through inBackground because Room rejects queries on the main thread here.
    return inBackground(() -> AppDataBase.getInstance(app).recordingDao().getById(id));
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    // Runs the work the click posted before the caller reads the screen.
    idle();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
