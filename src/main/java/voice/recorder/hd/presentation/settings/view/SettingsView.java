/*
 * Contract through which the settings presenter sets the quality checkbox state.
 */
package voice.recorder.hd.presentation.settings.view;

import com.arellomobile.mvp.MvpView;

public interface SettingsView extends MvpView {

    void setQualityHigh(boolean qualityHigh);
}
