/*
 * Reads and deletes recordings kept in the app database. getRecordings maps each list the DAO
 * emits to only the entries whose file still exists on disk, ordered newest first by timestamp.
 * removeRecordings deletes the rows and then the files, but only once its Single is subscribed.
 */
package voice.recorder.hd.repository;

import io.reactivex.Flowable;
import io.reactivex.Single;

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

    public Flowable<List<RecordingItem>> getRecordings() {
        return db.recordingDao().getAll()
                .map(list -> filterExisting(list))
                .map(list -> sortByDateDesc(list))
                ;
    }

    private List<RecordingItem> filterExisting(List<RecordingItem> list) {
        List<RecordingItem> filter = new ArrayList<>();

        for (RecordingItem item : list) {
            // Rows whose file was removed outside the app are hidden here but stay in the
            // database.
            if (new File(item.getFilePath()).exists()) {
                filter.add(item);
            }
        }
        return filter;
    }

    private List<RecordingItem> sortByDateDesc(List<RecordingItem> list) {
        // This sorts the filtered copy in place, so the list the DAO emitted keeps its order.
        Collections.sort(list, (o1, o2) -> {
            // Newest first, by timestamp.
            return Long.compare(o2.getTimestamp(), o1.getTimestamp());
        });
        return list;
    }

    public Single<List<RecordingItem>> removeRecordings(List<RecordingItem> list) {
        // Row deletion runs before file deletion, so if the DAO call throws, the Single errors and
        // the files are kept.
        return Single.just(list)
                .doOnSuccess(items -> {
                    db.recordingDao().delete(items);
                })
                .doOnSuccess(items -> {
                    deleteFiles(items);
                });
    }

    private void deleteFiles(List<RecordingItem> items) {
        for (RecordingItem item : items) {
            new File(item.getFilePath()).delete();
        }
    }
}
