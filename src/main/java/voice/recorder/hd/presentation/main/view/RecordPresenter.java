package voice.recorder.hd.presentation.main.view;

/**
 * Fans each view call out to every attached view and wraps it in a command object, so the same
 * call can be replayed to views attached later.
 */
public class RecordPresenter extends com.arellomobile.mvp.a.a_2<RecordView> implements RecordView {


    @Override
    public void updateTimer(String text) {
        UpdateTimerCommand command = new UpdateTimerCommand(text);
        a.a(command);

        // With no views attached the call stops here, after the command was handed to a.a but
        // before a.b is reached.
        if (b == null || b.isEmpty()) return;

        for (RecordView t : b) {
            t.updateTimer(text);
        }

        // Reached only once every attached view has received the call directly.
        a.b(command);
    }

    @Override
    public void toggleState(int state) {
        ToggleStateCommand command = new ToggleStateCommand(state);
        a.a(command);

        if (b == null || b.isEmpty()) return;

        for (RecordView t : b) {
            t.toggleState(state);
        }

        a.b(command);
    }

    @Override
    public void updateWaves(byte[]amplitude) {
        // The command keeps the caller's array itself, so later writes to that array show up when
        // the command is replayed.
        UpdateWavesCommand command = new UpdateWavesCommand(amplitude);
        a.a(command);

        if (b == null || b.isEmpty()) return;

        for (RecordView t : b) {
            t.updateWaves(amplitude);
        }

        a.b(command);
    }

    /**
     * The string passed to super is the tag the command is keyed by; it matches the method name it
     * replays.
     */
    public class UpdateTimerCommand extends com.arellomobile.mvp.a.b_2<RecordView> {
        public final String time;

        UpdateTimerCommand(String time) {
            super("updateTimer", com.arellomobile.mvp.a.a.a_2.class);
            this.time = time;
        }

        @Override
        public void a (RecordView viewState) {
            viewState.updateTimer(time);
        }
    }

    public class ToggleStateCommand extends com.arellomobile.mvp.a.b_2<RecordView> {
        public final int state;

        ToggleStateCommand(int state) {
            super("toggleState", com.arellomobile.mvp.a.a.a_2.class);
            this.state = state;
        }

        @Override
        public void a (RecordView viewState) {
            viewState.toggleState(state);
        }
    }



    public class UpdateWavesCommand extends com.arellomobile.mvp.a.b_2<RecordView> {
        public final byte[] waves;

        UpdateWavesCommand(byte[] waves) {
            super("updateWaves", com.arellomobile.mvp.a.a.a_2.class);
            this.waves = waves;
        }

        @Override
        public void a (RecordView viewState) {
            viewState.updateWaves(waves);
        }
    }


}
