/*
 * Reads and writes the high-quality flag under pref_high_quality in SharedPreferencesStore. Before
 * the first write it reads as true, because that store's boolean default is true.
 */
package voice.recorder.hd.data.preferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SettingsStore {

    private final SharedPreferencesStore store;

    @Inject
    public SettingsStore(SharedPreferencesStore store) {
        this.store = store;
    }

    public boolean isHighQuality() {
        return store.getBoolean("pref_high_quality");
    }

    public void setHighQuality(boolean highQuality) {
        store.putBoolean("pref_high_quality", highQuality);
    }
}
