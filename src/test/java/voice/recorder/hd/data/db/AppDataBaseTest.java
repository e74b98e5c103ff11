package voice.recorder.hd.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import voice.recorder.hd.models.RecordingItem;

@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private AppDataBase db;

  @Before
  public void setUp() {
    db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase.class)
        .allowMainThreadQueries().build();
  }

  @After
  public void tearDown() {
    RxJavaPlugins.reset();
    db.close();
  }

  @Test
  public void daoRoundTripKeepsEveryFieldThroughInsertUpdateListAndDelete() {
    RecordingItem item = new RecordingItem();
    item.setTitle("talk");
    item.setFilePath("/rec/talk.mp3");
    item.setDuration(61_000);
    item.setTimestamp(1_600_000_000_000L);
    item.setFileSize(2048);
    item.setEnabled(false);
    RecordingDao dao = db.recordingDao();

    long id = db.insert(item);
    RecordingItem read = dao.getById(id);
    assertEquals(id, read.getState());
    assertEquals("talk", read.getTitle());
    assertEquals("/rec/talk.mp3", read.getFilePath());
    assertEquals(61_000, read.getDuration());
    assertEquals(1_600_000_000_000L, read.getTimestamp());
    assertEquals(2048, read.getFileSize());
    assertEquals(false, read.getEnabled());

    read.setTitle("meeting");
    assertEquals(1, dao.update(read));
    List<RecordingItem> all = dao.getAll().subscribeOn(Schedulers.io()).blockingFirst();
    assertEquals(1, all.size());
    assertEquals("meeting", all.get(0).getTitle());
    assertEquals(1_600_000_000_000L, all.get(0).getTimestamp());
    assertEquals(2048, all.get(0).getFileSize());

    dao.delete(all);
    assertNull(dao.getById(id));
  }

  @Test
  public void renameOfAMissingIdChangesNothingAndDoesNotCrash() throws Exception {
    List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
    RxJavaPlugins.setErrorHandler(uncaught::add);
    File file = folder.newFile("keep.mp3");
    RecordingItem item = new RecordingItem();
    item.setTitle("keep");
    item.setFilePath(file.getPath());
    long id = db.insert(item);

    db.rename(id + 1, "other");
    Thread.sleep(300);

    assertEquals(Collections.emptyList(), uncaught);
    assertEquals("keep", db.recordingDao().getById(id).getTitle());
    assertNull(db.recordingDao().getById(id + 1));
    assertTrue(file.exists());
  }
}
