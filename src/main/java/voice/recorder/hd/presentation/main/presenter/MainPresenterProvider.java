/*
 * Returns a new RecordPresenter as the view state on each call, typed as the MvpViewState that the
 * Moxy library expects.
 */
package voice.recorder.hd.presentation.main.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import voice.recorder.hd.presentation.main.view.RecordPresenter;

public class MainPresenterProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RecordPresenter();
    }
}
