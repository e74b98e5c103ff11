/*
 * Navigation command that carries only a numeric id, which RecordingCommands sends for a rename
 * request.
 */
package voice.recorder.hd.navigation;

public class IdCommand implements ru.terrakok.cicerone.commands.Command {

    private long id;

    public IdCommand(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
