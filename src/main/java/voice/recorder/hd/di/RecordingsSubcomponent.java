/*
 * Scope that hands out the recordings presenter; each instance caches its own presenter.
 */
package voice.recorder.hd.di;

import dagger.Subcomponent;

import voice.recorder.hd.presentation.recordings.presenter.RecordingsPresenter;

@Subcomponent public interface RecordingsSubcomponent {

  RecordingsPresenter getRecordingsPresenter();
}
