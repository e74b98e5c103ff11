/*
 * Data access for the recordings table: insert, update and lookup by id for single rows, a batch
 * delete, and a Flowable over all rows.
 */
package voice.recorder.hd.data.db;

import io.reactivex.Flowable;

import java.util.List;

import voice.recorder.hd.models.RecordingItem;

public interface RecordingDao {

    long insert(RecordingItem item);

    void delete(List<RecordingItem> items);

    int update(RecordingItem item);

    Flowable<List<RecordingItem>> getAll();

    RecordingItem getById(long id);
}
