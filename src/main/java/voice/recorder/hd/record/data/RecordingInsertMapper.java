package voice.recorder.hd.record.data;

import io.reactivex.functions.Function;

import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.models.RecordingItem;

/**
 * Inserts the item and passes on the value insert returns; input must be a RecordingItem.
 */
final class RecordingInsertMapper implements Function {
  private final AppDataBase database;

  private RecordingInsertMapper(AppDataBase database) {
    this.database = database;
  }

  static Function create(
      AppDataBase database) {
    return new RecordingInsertMapper(database);
  }


  @Override
  public Object apply(Object value) {
    return database.insert((RecordingItem) value);
  }
}
