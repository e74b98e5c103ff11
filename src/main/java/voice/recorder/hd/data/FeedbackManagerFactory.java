/*
 * Dagger factory for FeedbackManager. create wraps the two providers in a new factory, and each
 * get or newInstance call pulls a Context and a RecordingsPreferences from them to build a new
 * FeedbackManager.
 */
package voice.recorder.hd.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import voice.recorder.hd.data.preferences.RecordingsPreferences;

public final class FeedbackManagerFactory implements Factory<FeedbackManager> {
    private final Provider<Context> contextProvider;
    private final Provider<RecordingsPreferences> settingsProvider;

    @Override
    public FeedbackManager get() {
        return newInstance();
    }

    public FeedbackManagerFactory(Provider<Context> contextProvider, Provider<RecordingsPreferences> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public FeedbackManager newInstance() {
        // The providers are queried on every call rather than when the factory is created.
        return new FeedbackManager(contextProvider.get(), settingsProvider.get());
    }

    public static FeedbackManagerFactory create(Provider<Context> contextProvider, Provider<RecordingsPreferences> settingsProvider) {
        return new FeedbackManagerFactory(contextProvider, settingsProvider);
    }
}
