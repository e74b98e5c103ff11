package voice.recorder.hd.navigation;

import java.io.File;

/**
 * Immutable command carrying a file to share, its MIME type and the chooser title's string id.
 */
public class RenameFileCommand implements ru.terrakok.cicerone.commands.Command {

    private final File file;
    private final String mimeType;
    private final int titleRes;

    /**
     * Nulls are stored as given.
     */
    public RenameFileCommand(File file, String mimeType, int titleRes) {
        this.file = file;
        this.mimeType = mimeType;
        this.titleRes = titleRes;
    }

    public File getFile() {
        return file;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
