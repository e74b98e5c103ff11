/*
 * Stores the recording count and the last_showed long under fixed keys in SharedPreferencesStore.
 * Until they are first set, the count reads 0 and last_showed reads -1.
 */
package voice.recorder.hd.data.preferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RecordingsPreferences {

    private final SharedPreferencesStore store;

    @Inject
    public RecordingsPreferences(SharedPreferencesStore store) {
        this.store = store;
    }

    public int getRecordingCount() {
        return store.getInt("recordings");
    }

    public void setRecordingCount(int count) {
        store.putInt("recordings", count);
    }

    public long getLastShowed() {
        return store.getLong("last_showed");
    }

    /**
     * Because the store writes longs with commit, this call blocks until the value is on disk.
     */
    public void setLastShowed(long lastShowed) {
        store.putLong("last_showed", lastShowed);
    }
}
