/*
 * Supplies RecordingsPreferences to Dagger. Every get() takes the current SharedPreferencesStore
 * from the provider and wraps it in a new RecordingsPreferences. create only stores the provider
 * for later calls.
 */
package voice.recorder.hd.data.preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordingsPreferences_Factory implements Factory<RecordingsPreferences> {
    private final Provider<SharedPreferencesStore> storeProvider;

    public RecordingsPreferences_Factory(Provider<SharedPreferencesStore> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public RecordingsPreferences get() {
        return new RecordingsPreferences(storeProvider.get());
    }

    public static RecordingsPreferences_Factory create(Provider<SharedPreferencesStore> storeProvider) {
        return new RecordingsPreferences_Factory(storeProvider);
    }
}
