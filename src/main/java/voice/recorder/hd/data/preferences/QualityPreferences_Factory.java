/*
 * Supplies SettingsStore instances to Dagger. Each get() takes a SharedPreferencesStore from the
 * provider and wraps it in a new SettingsStore; create only keeps the provider.
 */
package voice.recorder.hd.data.preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QualityPreferences_Factory implements Factory<SettingsStore> {
    private final Provider<SharedPreferencesStore> storeProvider;

    public QualityPreferences_Factory(Provider<SharedPreferencesStore> storeProvider) {
        this.storeProvider = storeProvider;
    }

    @Override
    public SettingsStore get() {
        return new SettingsStore(storeProvider.get());
    }

    public static QualityPreferences_Factory create(Provider<SharedPreferencesStore> storeProvider) {
        return new QualityPreferences_Factory(storeProvider);
    }
}
