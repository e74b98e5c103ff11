/*
 * Room database over saved_recordings.db, kept as one lazily built static instance. It can insert
 * a recording, or rename one by loading its row, changing the title, moving the audio file to the
 * matching name and saving the row again.
 */
package voice.recorder.hd.data.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import timber.log.Timber;

import voice.recorder.hd.models.RecordingItem;

public abstract class AppDataBase extends RoomDatabase {

    private static AppDataBase instance;

    public abstract RecordingDao recordingDao();

    /**
     * The first call builds the database with the Context it is given. Later calls return that
     * same instance and ignore their argument.
     */
    public static AppDataBase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, AppDataBase.class, "saved_recordings.db")
                    .build();
        }
        return instance;
    }

    public long insert(RecordingItem item) {
        return recordingDao().insert(item);
    }

    // Loads the recording, gives it the new name, moves its file and stores the result.
    public void rename(long id, String title) {

        // The title must be set before renameFile runs, because renameFile builds the new path
        // from getTitle(). setEnabled(false) also comes before the update, so both changes go out
        // in the same row write.
        Single.just(id)
                .subscribeOn(Schedulers.io())
                .flatMap(this::loadItem)
                .doOnSuccess(item -> item.setTitle(title))
                .doOnSuccess(item -> item.setEnabled(false))
                .doOnSuccess(this::renameFile)
                .subscribe(item -> recordingDao().update(item), this::logError);
    }

    private void logError(Throwable error) {
        Crashlytics.logException(error);
        Timber.e(error);
    }

    /**
     * When no row has this id, the result carries a Throwable with the message "Item is not exist"
     * instead of a null item.
     */
    private Single<RecordingItem> loadItem(long id) {
        RecordingItem item = recordingDao().getById(id);
        if (item == null) {
            return Single.error(new Throwable("Item is not exist"));
        } else {
            return Single.just(item);
        }
    }

    /**
     * Example: path /rec/a.mp4 with title b gives dir /rec/, ext .mp4 and the new path /rec/b.mp4.
     * The path must contain a dot, or substring(-1) throws. The new path is stored on the item only
     * when the file moved; a file that already has the new name is never replaced.
     */
    private void renameFile(RecordingItem item) {
        String oldFile = item.getFilePath();
        File from = new File(oldFile);
        String dir = oldFile.substring(0, oldFile.lastIndexOf("/") + 1);
        String ext = oldFile.substring(oldFile.lastIndexOf("."));
        String newFile = dir + item.getTitle() + ext;
        item.setFilePath(newFile);
        File to = new File(newFile);
        boolean renamed = !to.exists() && from.renameTo(to);
        if (!renamed) item.setFilePath(oldFile);
        Timber.d("RENAME from %s to %s : %s", oldFile, newFile, renamed);
    }
}
