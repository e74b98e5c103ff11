/*
 * Names the output file for a recording and, after it is written, stores a RecordingItem for it.
 * saveRecording reads the duration on the calling thread and builds and inserts the item on the io
 * scheduler. It then hands the returned row id to the rename dialog on the main thread; failures
 * are only logged through Timber.
 */
package voice.recorder.hd.record.data;

import android.content.Context;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.models.RecordingItem;
import voice.recorder.hd.record.model.RecordTime;
import voice.recorder.hd.utils.MediaDurationReader;
import voice.recorder.hd.utils.RecordFileNames;

@Singleton
class RecordingSaver{

  /**
   * Every saveRecording call overwrites this with its newest subscription.
   */
  private Disposable disposable;

  private final AppDataBase database;
  private final RecordingCommands commands;
  private final Context context;

  @Inject
  public RecordingSaver(
      AppDataBase database, RecordingCommands commands, Context context) {

    this.database = database;
    this.commands = commands;
    this.context = context;
  }

  /**
   * Gets file to write audio to.
   */
  public File getRecordingFile(String ext) {

    // The file always lands in the records directory, whatever directory part ext has.
    String fileName = RecordFileNames.buildFileName(ext);
    // File.getPath drops trailing separators, so a slash is added before the file name.
    String finalDir = RecordFileNames.getRecordsDirectory().getPath() + "/";
    String absPath = finalDir + fileName;

    return new File(absPath);
  }

  /**
   * Inserts a recording entry for the file into the database.
   */
  protected void saveRecording(RecordTime record, File file) {

    Timber.d("SaveHelper/ SAVED TO %s", file.getPath());
    // Runs synchronously on the caller's thread before the pipeline starts, with record.millis
    // passed along to the reader.
    long duration =
        MediaDurationReader.getDuration(context, file.getPath(), record.millis);
    // subscribeOn(io) moves the whole upstream onto io, including the item mapping, where
    // file.length() returns 0 if the file is missing.
    disposable = Single.just(new RecordingItem())
        .map(recordingItem -> {
          recordingItem.setTitle(file.getName());
          recordingItem.setFilePath(file.getPath());
          recordingItem.setDuration(duration);
          recordingItem.setTimestamp(System.currentTimeMillis());
          recordingItem.setFileSize(file.length());
          return recordingItem;
        })
        .subscribeOn(Schedulers.io())
        .map(RecordingInsertMapper.create(database))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ElapsedTimeConsumer.create(commands),
            (Consumer<Throwable>) Timber::e);
  }
}
