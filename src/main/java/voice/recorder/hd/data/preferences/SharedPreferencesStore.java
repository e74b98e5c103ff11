/*
 * Gives typed access to the app's default SharedPreferences for the other preference classes. Each
 * getter returns a fixed default for a key that was never written: true for booleans, 0 for ints
 * and -1 for longs.
 */
package voice.recorder.hd.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SharedPreferencesStore {

    private SharedPreferences preferences;

    @Inject
    public SharedPreferencesStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, true);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, -1);
    }

    /**
     * commit writes to disk before it returns. The int and boolean setters use apply, which
     * returns before the write completes.
     */
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
