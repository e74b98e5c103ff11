/*
 * Scope that hands out the splash presenter, cached per instance.
 */
package voice.recorder.hd.di;

import dagger.Subcomponent;

import voice.recorder.hd.presentation.splash.presenter.SplashPresenter;

@Subcomponent public interface SplashSubcomponent {

  SplashPresenter getSplashPresenter();
}
