/*
 * Dagger factory for RecordingCommands. create always returns the same static factory, while each
 * get or newInstance call builds a new RecordingCommands router.
 */
package voice.recorder.hd.navigation;

import dagger.internal.Factory;

public final class RecordingCommandsFactory implements Factory<RecordingCommands> {
    private static final RecordingCommandsFactory INSTANCE = new RecordingCommandsFactory();

    @Override
    public RecordingCommands get() {
        return newInstance();
    }

    public RecordingCommands newInstance() {
        return new RecordingCommands();
    }

    public static RecordingCommandsFactory create() {
        return INSTANCE;
    }
}
