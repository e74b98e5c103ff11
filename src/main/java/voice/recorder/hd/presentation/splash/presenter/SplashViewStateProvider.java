/*
 * Gives the splash presenter its view state; each call returns a new SplashViewState that queues
 * progress commands for SplashView.
 */
package voice.recorder.hd.presentation.splash.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

import voice.recorder.hd.presentation.splash.view.SplashViewState;

public class SplashViewStateProvider extends ViewStateProvider {

    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new SplashViewState();
    }
}
