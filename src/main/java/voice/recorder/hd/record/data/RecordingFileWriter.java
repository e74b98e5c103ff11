/*
 * Writes MP3 bytes to a new recording file and then either saves or deletes it. open creates the
 * file through getRecordingFile and opens a stream on it, and write appends while that stream is
 * open. save closes the stream and hands the file and its time to saveRecording; discard closes
 * the stream and deletes the file. Both drop the file reference at the end, so each recording
 * needs a fresh open.
 */
package voice.recorder.hd.record.data;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.record.model.RecordTime;

@Singleton
class RecordingFileWriter extends RecordingSaver {

  private FileOutputStream output;
  private File file;
  private boolean writing = false;

  @Inject
  public RecordingFileWriter(AppDataBase database, Context context, RecordingCommands commands) {
    super(database, commands, context);

  }

  public void open() {
    file = getRecordingFile("mp3");
    try {
      // If opening fails, writing stays false and later writes are dropped.
      output = new FileOutputStream(file);
      writing = true;
    } catch (IOException e) {
      Timber.e(e);
    }
  }

  public void write(byte[] encoded, int length) {
    try {
      if (output == null) {
        return;
      }
      // Both checks matter: output is null before open, and writing is false after close.
      if (writing) {
        output.write(encoded, 0, length);
      }
    } catch (Exception e) {
      Timber.e(e);
    }
  }

  public void save(RecordTime time) {
    try {
      closeStream();
      saveRecording(time, file);
    } catch (IOException e) {
      // A failed save deletes the file, so it is not left behind.
      if (file != null) {
        file.delete();
      }
      Timber.e(e);
      Crashlytics.logException(e);
    }
    file = null;
  }

  public void discard() {
    try {
      closeStream();
    } catch (IOException e) {
      Timber.e(e);
      Crashlytics.logException(e);
    }

    if (file != null) {
      file.delete();
    }
    file = null;
  }

  private void closeStream() throws IOException {
    if (output != null) {
      // Nulling output lets closeStream run again without closing twice.
      output.close();
      output = null;
    }
    writing = false;
  }
}
