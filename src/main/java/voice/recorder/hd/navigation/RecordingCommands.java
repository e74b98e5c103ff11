package voice.recorder.hd.navigation;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RecordingCommands extends b.a.a.f {

    @Inject
    public RecordingCommands() {
        super();
    }

    /**
     * Wraps the list position in a command and passes it to the inherited queue.
     */
    public void enqueuePosition(int position) {
        a(new PositionCommand(position));
    }

    public void enqueueId(long id) {
        timber.log.Timber.d("SHOW RENAME");
        a(new IdCommand(id));
    }

    /**
     * Queues a rename of the file to the given name, carrying an int id.
     */
    public void enqueueRename(File file, String name, int id) {
        a(new RenameFileCommand(file, name, id));
    }
}
