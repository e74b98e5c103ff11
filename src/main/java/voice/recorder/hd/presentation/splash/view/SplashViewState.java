/*
 * Relays splash progress from the presenter to attached views, wrapping each value in a command so
 * it can be stored and replayed.
 */
package voice.recorder.hd.presentation.splash.view;

public class SplashViewState extends com.arellomobile.mvp.viewstate.MvpViewState<SplashView> implements SplashView {

    @Override
    public void setProgress(int progress) {

        UpdateProgressCommand command = new UpdateProgressCommand(progress);
        mViewCommands.beforeApply(command);

        // Returning early still leaves the command queued by beforeApply, so a view attached later
        // receives it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SplashView view : mViews) {
            view.setProgress(progress);
        }

        mViewCommands.afterApply(command);
    }

    public class UpdateProgressCommand extends com.arellomobile.mvp.viewstate.ViewCommand<SplashView> {

        public final int progress;

        UpdateProgressCommand(int progress) {
            // With AddToEndSingleStrategy only the latest progress command is kept; for example,
            // after 50 and 51 a new view gets just 51.
            super("updateProgress", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(SplashView view) {
            view.setProgress(progress);
        }
    }
}
