package voice.recorder.hd.navigation;

/**
 * Command carrying the string resource id of a message to show.
 */
public class PositionCommand implements ru.terrakok.cicerone.commands.Command {

    private int messageRes;

    public PositionCommand(int messageRes) {
        this.messageRes = messageRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
