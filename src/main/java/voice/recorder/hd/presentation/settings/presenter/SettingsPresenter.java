/*
 * Holds the recording-quality setting for the settings screen. It reads the flag from
 * SettingsStore, writes changes back, and pushes each value through the view state to
 * SettingsView. On first attach the view gets the stored value, and exit drops the settings
 * subcomponent before asking the router to leave.
 */
package voice.recorder.hd.presentation.settings.presenter;

import com.arellomobile.mvp.MvpPresenter;

import javax.inject.Inject;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.data.preferences.SettingsStore;
import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.presentation.settings.view.SettingsView;

public class SettingsPresenter extends MvpPresenter<SettingsView> {

    private final RecordingCommands router;
    private final SettingsStore preferences;

    @Inject
    public SettingsPresenter(RecordingCommands router,
                             SettingsStore preferences) {

        this.router = router;
        this.preferences = preferences;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Runs once per presenter, not on every view attach; views attached later get the value
        // replayed from the view state.
        getViewState()
                .setQualityHigh(isQualityHigh());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void exit() {
        AndroidApplication.clearSettingsSubcomponent();
        router.exit();
    }

    public boolean isQualityHigh() {
        return preferences.isHighQuality();
    }

    public void setQualityHigh(boolean enabled) {
        preferences.setHighQuality(enabled);
        // Kept in the view state too, so a recreated view shows the new value.
        getViewState().setQualityHigh(enabled);
    }
}
