package voice.recorder.hd.presentation.settings.view;

/**
 * Records each command before it is sent to the attached views, so a view that attaches later
 * still gets the last flag.
 */
public class SettingsViewState extends com.arellomobile.mvp.a.a_2<SettingsView> implements SettingsView {

    @Override
    public void setQualityHigh(boolean qualityHigh) {

        ToggleQualityCommand command = new ToggleQualityCommand(qualityHigh);
        a.a(command);

        // With no attached view, the command stays stored and is replayed on attach.
        if (b == null || b.isEmpty()) {
            return;
        }

        for (SettingsView view : b) {
            view.setQualityHigh(qualityHigh);
        }

        a.b(command);
    }

    public class ToggleQualityCommand extends com.arellomobile.mvp.a.b_2<SettingsView> {

        public final boolean enabled;

        ToggleQualityCommand(boolean enabled) {
            // The tag "toggleQuality" marks this command; the class argument picks the strategy
            // the view state uses to store it.
            super("toggleQuality", com.arellomobile.mvp.a.a.a_2.class);
            this.enabled = enabled;
        }

        @Override
        public void a(SettingsView view) {
            view.setQualityHigh(enabled);
        }
    }
}
