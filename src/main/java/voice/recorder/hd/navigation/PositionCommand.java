package voice.recorder.hd.navigation;

/**
 * Command carrying a list position.
 */
public class PositionCommand implements ru.terrakok.cicerone.commands.Command {

    private int position;

    public PositionCommand(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
