/*
 * Supplies the settings presenter's view state: each getViewState call returns a new
 * SettingsViewState that records commands for SettingsView.
 */
package voice.recorder.hd.presentation.settings.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;

import voice.recorder.hd.presentation.settings.view.SettingsViewState;

public class SettingsViewStateProvider extends ViewStateProvider {

    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends MvpView> getViewState() {
        return new SettingsViewState();
    }
}
