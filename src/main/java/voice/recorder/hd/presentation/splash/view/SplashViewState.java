package voice.recorder.hd.presentation.splash.view;

/**
 * Stores progress commands so a view that attaches during the splash gets the current value.
 */
public class SplashViewState extends com.arellomobile.mvp.a.a_2<SplashView> implements SplashView {

    @Override
    public void setProgress(int progress) {

        UpdateProgressCommand command = new UpdateProgressCommand(progress);
        a.a(command);

        // With no view attached, the command is only stored and replayed later.
        if (b == null || b.isEmpty()) {
            return;
        }

        for (SplashView view : b) {
            view.setProgress(progress);
        }

        a.b(command);
    }

    public class UpdateProgressCommand extends com.arellomobile.mvp.a.b_2<SplashView> {

        public final int progress;

        UpdateProgressCommand(int progress) {
            // The tag "updateProgress" marks this command; the class argument picks the strategy
            // the view state uses to store it.
            super("updateProgress", com.arellomobile.mvp.a.a.a_2.class);
            this.progress = progress;
        }

        @Override
        public void a(SplashView view) {
            view.setProgress(progress);
        }
    }
}
