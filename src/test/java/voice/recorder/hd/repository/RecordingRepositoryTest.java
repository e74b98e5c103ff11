package voice.recorder.hd.repository;

import static org.junit.Assert.assertEquals;

import android.arch.persistence.room.Room;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.models.RecordingItem;

@RunWith(RobolectricTestRunner.class)
public class RecordingRepositoryTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void getRecordingsDropsMissingFilesAndPutsNewestFirst() throws Exception {
    AppDataBase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase.class)
        .allowMainThreadQueries().build();
    // Timestamps years apart (their difference overflows an int) and file sizes in the opposite order.
    db.insert(item("2001", 1_000_000_000_000L, 900, true));
    db.insert(item("gone", 1_700_000_000_000L, 500, false));
    db.insert(item("2020", 1_600_000_000_000L, 100, true));
    db.insert(item("1970", 5_000L, 300, true));

    List<RecordingItem> shown = new RecordingRepository(db).getRecordings()
        .subscribeOn(Schedulers.io()).blockingFirst();

    List<String> titles = new ArrayList<>();
    for (RecordingItem item : shown) titles.add(item.getTitle());
    assertEquals(Arrays.asList("2020", "2001", "1970"), titles);
  }

  private RecordingItem item(String title, long timestamp, long size, boolean withFile) throws Exception {
    File file = new File(folder.getRoot(), title + ".mp3");
    if (withFile) file.createNewFile();
    RecordingItem item = new RecordingItem();
    item.setTitle(title);
    item.setFilePath(file.getPath());
    item.setTimestamp(timestamp);
    item.setFileSize(size);
    return item;
  }
}
