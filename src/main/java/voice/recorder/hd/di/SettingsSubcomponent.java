/*
 * Scope that hands out the settings presenter; each instance caches its own presenter.
 */
package voice.recorder.hd.di;

import dagger.Subcomponent;

import voice.recorder.hd.presentation.settings.presenter.SettingsPresenter;

@Subcomponent public interface SettingsSubcomponent {

  SettingsPresenter getSettingsPresenter();
}
