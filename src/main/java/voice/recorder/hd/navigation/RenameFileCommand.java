package voice.recorder.hd.navigation;

import java.io.File;

/**
 * Immutable command carrying a file, its new name and an index.
 */
public class RenameFileCommand implements ru.terrakok.cicerone.commands.Command {

    private final File file;
    private final String name;
    private final int index;

    /**
     * Nulls are stored as given.
     */
    public RenameFileCommand(File file, String name, int index) {
        this.file = file;
        this.name = name;
        this.index = index;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
