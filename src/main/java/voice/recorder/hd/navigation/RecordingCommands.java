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
     * Wraps the list position in a command and passes it to the inherited queue.
     */
    public void enqueuePosition(int position) {
        executeCommands(new PositionCommand(position));
    }

    public void enqueueId(long id) {
        timber.log.Timber.d("SHOW RENAME");
        executeCommands(new IdCommand(id));
    }

    /**
     * Queues a rename of the file to the given name, carrying an int id.
     */
    public void enqueueRename(File file, String name, int id) {
        executeCommands(new RenameFileCommand(file, name, id));
    }
}
