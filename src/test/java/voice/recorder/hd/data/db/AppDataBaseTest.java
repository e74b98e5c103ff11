/*
 * Tests AppDataBase.rename on an in-memory Room database that allows main-thread queries. Rx
 * errors that no subscriber handles are gathered in a list through the global error handler, and
 * the io scheduler is made a trampoline so the rename's background work ends before rename
 * returns. tearDown resets the Rx hooks and closes the database.
 */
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
  public void renameOfAMissingIdOrToATakenNameLosesNoFile() throws Exception {
    // Synchronized because the handler may be called from a thread other than the test's.
    List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
    RxJavaPlugins.setErrorHandler(uncaught::add);
    File file = folder.newFile("keep.mp3");
    RecordingItem item = new RecordingItem();
    item.setTitle("keep");
    item.setFilePath(file.getPath());
    long id = db.insert(item);
    // the rename's io work runs before rename returns
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

    // id + 1 was never inserted, so this renames a row that does not exist.
    db.rename(id + 1, "other");

    // An empty list means no error reached the global handler during the rename.
    assertEquals(Collections.emptyList(), uncaught);
    assertEquals("keep", db.recordingDao().getById(id).getTitle());
    // The missing row was not created by the rename.
    assertNull(db.recordingDao().getById(id + 1));
    assertTrue(file.exists());

    // another recording renamed to "keep" leaves keep.mp3 alone and keeps its own file and path
    File other = folder.newFile("other.mp3");
    item.setFilePath(other.getPath());
    long otherId = db.insert(item);
    db.rename(otherId, "keep");
    // The row keeps other.mp3's path instead of taking keep.mp3's.
    assertEquals(other.getPath(), db.recordingDao().getById(otherId).getFilePath());
    assertTrue(file.exists() && other.exists());
  }
}
