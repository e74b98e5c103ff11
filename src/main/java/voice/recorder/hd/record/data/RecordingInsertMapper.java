package voice.recorder.hd.record.data;

import io.reactivex.b.e;

import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.models.RecordingItem;

/**
 * Inserts the item and passes on the value insertRecording returns; input must be a RecordingItem.
 */
final class RecordingInsertMapper implements e {
  private final AppDataBase database;

  private RecordingInsertMapper(AppDataBase database) {
    this.database = database;
  }

  static e create(
      AppDataBase database) {
    return new RecordingInsertMapper(database);
  }


  @Override
  public Object a(Object value) {
    return database.insertRecording((RecordingItem) value);
  }
}
