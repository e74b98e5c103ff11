/*
 * Root dependency graph contract. It hands out the three screen subcomponents and the main
 * presenter, and fills fields of the base activity, the rename fragment and the recording service.
 */
package voice.recorder.hd.di;

import dagger.Component;

import javax.inject.Singleton;

import voice.recorder.hd.presentation.base.BaseActivity;
import voice.recorder.hd.presentation.main.presenter.MainPresenter;
import voice.recorder.hd.presentation.main.ui.RenameAudioFragment;
import voice.recorder.hd.record.data.AudioRecordService;

@Singleton @Component
public interface AppComponent {

  SettingsSubcomponent getSettingsSubcomponent();

  /**
   * Members-injection methods fill fields of an instance that the framework has already created.
   */
  void injectPresentation(BaseActivity target);

  void injectRenameFragment(RenameAudioFragment target);

  void injectRecordService(AudioRecordService target);

  RecordingsSubcomponent getRecordingsSubcomponent();

  SplashSubcomponent getSplashSubcomponent();

  MainPresenter getMainPresenter();
}
