package voice.recorder.hd.navigation;

/**
 * Command carrying a recording id.
 */
public class IdCommand implements b.a.a.b.c_2 {

    private long id;

    public IdCommand(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
