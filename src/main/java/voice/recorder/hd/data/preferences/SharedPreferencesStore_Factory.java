/*
 * Supplies SharedPreferencesStore instances to Dagger. Each get() takes a Context from the
 * provider and builds a new store over the default SharedPreferences. The static create only keeps
 * the provider and does not read it.
 */
package voice.recorder.hd.data.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesStore_Factory implements Factory<SharedPreferencesStore> {
    private final Provider<Context> contextProvider;

    public SharedPreferencesStore_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SharedPreferencesStore get() {
        return new SharedPreferencesStore(contextProvider.get());
    }

    public static SharedPreferencesStore_Factory create(Provider<Context> contextProvider) {
        return new SharedPreferencesStore_Factory(contextProvider);
    }
}
