package voice.recorder.hd.navigation;

/**
 * Command carrying a list position.
 */
public class PositionCommand implements b.a.a.b.c_2 {

    private int position;

    public PositionCommand(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
