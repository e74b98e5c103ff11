/*
 * Records every RecordingsView call as a ViewCommand and forwards it to the attached views. This
 * lets Moxy replay the commands to a view that attaches later, for example after the fragment's
 * view is recreated. Each method builds its command, hands it to mViewCommands, calls every
 * attached view, then notifies mViewCommands again.
 */
package voice.recorder.hd.presentation.recordings.view;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

import java.util.List;

import voice.recorder.hd.models.RecordingItem;

public class RecordingsViewState extends MvpViewState<RecordingsView> implements RecordingsView {

    @Override
    public void showRecordings(List<RecordingItem> recordingItems) {
        UpdateRecordingsCommand command = new UpdateRecordingsCommand(recordingItems);
        // The command reaches mViewCommands before any view sees it. With no view attached, the
        // method returns here before afterApply and leaves the command with mViewCommands for the
        // next view.
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (RecordingsView view : mViews) {
            view.showRecordings(recordingItems);
        }

        mViewCommands.afterApply(command);

    }

    @Override
    public void setDeleteMode(boolean enter) {
        ToggleModeCommand command = new ToggleModeCommand(enter);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) return;

        for (RecordingsView view : mViews) {
            view.setDeleteMode(enter);
        }

        mViewCommands.afterApply(command);
    }

    public class ToggleModeCommand extends ViewCommand<RecordingsView> {

        public final boolean deleteMode;

        ToggleModeCommand(boolean deleteMode) {
            // The tag differs from updateRecordings, so the two command kinds are told apart in
            // the queue.
            super("toggleMode", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.deleteMode = deleteMode;
        }

        @Override
        public void apply(RecordingsView view) {
            view.setDeleteMode(this.deleteMode);
        }
    }

    public class UpdateRecordingsCommand extends ViewCommand<RecordingsView> {
        public final List<RecordingItem> recordings;

        UpdateRecordingsCommand(List<RecordingItem> recordings) {
            super("updateRecordings", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.recordings = recordings;
        }

        @Override
        public void apply(RecordingsView view) {
            // Replays the same list reference that was passed to showRecordings; no copy is made.
            view.showRecordings(recordings);
        }
    }
}
