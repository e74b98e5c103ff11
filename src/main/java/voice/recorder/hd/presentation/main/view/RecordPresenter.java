/*
 * A view-state proxy for RecordView: each call is wrapped in a command, recorded in the command
 * queue, replayed on every attached view, and then reported as applied. Each command uses the
 * add-to-end-single strategy, so the queue keeps only the latest timer text, state and waveform
 * for a view that attaches later.
 */
package voice.recorder.hd.presentation.main.view;

public class RecordPresenter extends com.arellomobile.mvp.viewstate.MvpViewState<RecordView> implements RecordView {


    @Override
    public void updateTimer(String text) {
        UpdateTimerCommand command = new UpdateTimerCommand(text);
        // beforeApply records the command first, so a view that attaches later still receives it.
        mViewCommands.beforeApply(command);

        // With no views attached the call stops here, after the command was handed to
        // beforeApply but before afterApply is reached.
        if (mViews == null || mViews.isEmpty()) return;

        // Every attached view receives the same call.
        for (RecordView view : mViews) {
            view.updateTimer(text);
        }

        // afterApply tells the strategy that the command has reached every attached view.
        mViewCommands.afterApply(command);
    }

    @Override
    public void toggleState(int state) {
        ToggleStateCommand command = new ToggleStateCommand(state);
        mViewCommands.beforeApply(command);

        // Same early return as updateTimer; the command was already handed to the queue.
        if (mViews == null || mViews.isEmpty()) return;

        for (RecordView view : mViews) {
            view.toggleState(state);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void updateWaves(byte[]amplitude) {
        UpdateWavesCommand command = new UpdateWavesCommand(amplitude);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (RecordView view : mViews) {
            view.updateWaves(amplitude);
        }

        mViewCommands.afterApply(command);
    }

    public class UpdateTimerCommand extends com.arellomobile.mvp.viewstate.ViewCommand<RecordView> {
        public final String time;

        UpdateTimerCommand(String time) {
            // The tag names the view method, and the strategy class sets the queue rule.
            super("updateTimer", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.time = time;
        }

        @Override
        public void apply (RecordView viewState) {
            viewState.updateTimer(time);
        }
    }

    public class ToggleStateCommand extends com.arellomobile.mvp.viewstate.ViewCommand<RecordView> {
        public final int state;

        ToggleStateCommand(int state) {
            super("toggleState", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply (RecordView viewState) {
            viewState.toggleState(state);
        }
    }



    public class UpdateWavesCommand extends com.arellomobile.mvp.viewstate.ViewCommand<RecordView> {
        public final byte[] waves;

        UpdateWavesCommand(byte[] waves) {
            super("updateWaves", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            // The array is stored by reference, so a caller that reuses its buffer changes what a
            // later view replays.
            this.waves = waves;
        }

        @Override
        public void apply (RecordView viewState) {
            viewState.updateWaves(waves);
        }
    }


}
