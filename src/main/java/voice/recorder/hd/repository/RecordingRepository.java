package voice.recorder.hd.repository;

import io.reactivex.b_2;
import io.reactivex.l;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.models.RecordingItem;

public class RecordingRepository {

    private final AppDataBase db;

    @Inject
    public RecordingRepository(AppDataBase db) {
        this.db = db;
    }

    /**
     * Drops rows whose file no longer exists on disk before sorting.
     */
    public b_2<List<RecordingItem>> getRecordings() {
        return db.recordingDao().getAll()
                .a(list -> filterExisting(list))
                .a(list -> sortByDateDesc(list))
                ;
    }

    private List<RecordingItem> filterExisting(List<RecordingItem> list) {
        List<RecordingItem> filter = new ArrayList<>();

        for (RecordingItem item : list) {
            if (new File(item.getFilePath()).exists()) {
                filter.add(item);
            }
        }
        return filter;
    }

    private List<RecordingItem> sortByDateDesc(List<RecordingItem> list) {
        Collections.sort(list, (o1, o2) -> {
            // Despite the method name, this orders by file size, largest first. The int cast can
            // overflow for size gaps above about 2 GB.
            return (int) (o2.getFileSize() - o1.getFileSize());
        });
        return list;
    }

    /**
     * Database rows are deleted before files, so a failed file delete leaves an orphan file rather
     * than a row pointing nowhere.
     */
    public l<List<RecordingItem>> removeRecordings(List<RecordingItem> list) {
        return l.a(list)
                .a(items -> {
                    db.recordingDao().delete(items);
                })
                .a(items -> {
                    deleteFiles(items);
                });
    }

    private void deleteFiles(List<RecordingItem> items) {
        for (RecordingItem item : items) {
            new File(item.getFilePath()).delete();
        }
    }
}
