/*
 * Dagger factory that builds a RecordingsPresenter from two providers. get() and createPresenter()
 * both return a new instance on every call, reading the navigator and repository from their
 * providers at that moment. create() is a static shortcut for the constructor.
 */
package voice.recorder.hd.presentation.recordings.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.repository.RecordingRepository;

public final class RecordingsPresenterFactory implements Factory {

    /**
     * These providers are queried once per presenter built, not when the factory is constructed.
     */
    private final Provider<RecordingCommands> navigatorProvider;
    private final Provider<RecordingRepository> recordingsManagerProvider;


    @Override
    public Object get() {
        return createPresenter();
    }

    public RecordingsPresenterFactory(Provider<RecordingCommands> navigatorProvider, Provider<RecordingRepository> recordingsManagerProvider) {
        this.navigatorProvider = navigatorProvider;
        this.recordingsManagerProvider = recordingsManagerProvider;
    }

    public RecordingsPresenter createPresenter() {
        return new RecordingsPresenter(navigatorProvider.get(), recordingsManagerProvider.get());
    }

    public static RecordingsPresenterFactory create(Provider<RecordingCommands> navigatorProvider, Provider<RecordingRepository> recordingsManagerProvider) {
        return new RecordingsPresenterFactory(navigatorProvider, recordingsManagerProvider);
    }


}
