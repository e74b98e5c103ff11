/*
 * Contract through which the splash presenter shows progress as a percentage.
 */
package voice.recorder.hd.presentation.splash.view;

import com.arellomobile.mvp.MvpView;

public interface SplashView extends MvpView {

    void setProgress(int progress);
}
