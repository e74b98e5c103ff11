/*
 * Stands between the settings presenter and its views: each setQualityHigh call is wrapped in a
 * command, handed to the command queue, and applied to every attached view.
 */
package voice.recorder.hd.presentation.settings.view;

public class SettingsViewState extends com.arellomobile.mvp.viewstate.MvpViewState<SettingsView> implements SettingsView {

    @Override
    public void setQualityHigh(boolean qualityHigh) {

        ToggleQualityCommand command = new ToggleQualityCommand(qualityHigh);
        mViewCommands.beforeApply(command);

        // With no views attached, the command stays queued by beforeApply for views attached
        // later, and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SettingsView view : mViews) {
            view.setQualityHigh(qualityHigh);
        }

        mViewCommands.afterApply(command);
    }

    public class ToggleQualityCommand extends com.arellomobile.mvp.viewstate.ViewCommand<SettingsView> {

        public final boolean enabled;

        ToggleQualityCommand(boolean enabled) {
            // AddToEndSingleStrategy keeps only the newest toggleQuality command, so a new view
            // gets just the latest value.
            super("toggleQuality", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SettingsView view) {
            view.setQualityHigh(enabled);
        }
    }
}
