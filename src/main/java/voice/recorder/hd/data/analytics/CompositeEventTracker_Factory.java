/*
 * Supplies PlaybackManager instances to Dagger. Each get() reads the Context from the provider and
 * builds a new PlaybackManager, so sharing one instance depends on whoever holds this factory.
 */
package voice.recorder.hd.data.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompositeEventTracker_Factory implements Factory<PlaybackManager> {
    private final Provider<Context> contextProvider;

    public CompositeEventTracker_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PlaybackManager get() {
        return new PlaybackManager(contextProvider.get());
    }

    public static CompositeEventTracker_Factory create(Provider<Context> contextProvider) {
        return new CompositeEventTracker_Factory(contextProvider);
    }
}
