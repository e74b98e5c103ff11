package voice.recorder.hd.navigation;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RecordingCommands extends ru.terrakok.cicerone.Router {

    @Inject
    public RecordingCommands() {
        super();
    }

    /**
     * Wraps the message's string id in a command and passes it to the inherited queue.
     */
    public void showMessage(int messageRes) {
        executeCommands(new PositionCommand(messageRes));
    }

    public void showRenameDialog(long id) {
        timber.log.Timber.d("SHOW RENAME");
        executeCommands(new IdCommand(id));
    }

    /**
     * Queues a share of the file with its MIME type, under the chooser title's string id.
     */
    public void shareFile(File file, String mimeType, int titleRes) {
        executeCommands(new RenameFileCommand(file, mimeType, titleRes));
    }
}
