/*
 * Supplies Moxy with this screen's view state. It builds a new RecordingsViewState on every call,
 * so each presenter gets its own command queue.
 */
package voice.recorder.hd.presentation.recordings.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import voice.recorder.hd.presentation.recordings.view.RecordingsViewState;

public class RecordingsViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RecordingsViewState();
    }
}
