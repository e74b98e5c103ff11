/*
 * Shows a splash screen with a progress bar. The layout is inflated in onCreateView, ButterKnife
 * binds loading there, and the unbinder is released in onDestroyView. The presenter field is
 * filled from outside by SplashPresenterBinder, which gets it through createPresenter from the
 * splash subcomponent. Back presses go to presenter.exit and setProgress passes values to the bar.
 */
package voice.recorder.hd.presentation.splash.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.R;
import voice.recorder.hd.navigation.RecordingCommand;
import voice.recorder.hd.presentation.base.BaseProgressFragment;
import voice.recorder.hd.presentation.splash.presenter.SplashPresenter;
import voice.recorder.hd.presentation.splash.view.SplashView;

public class SplashFragment extends BaseProgressFragment implements RecordingCommand, SplashView {

  private Unbinder unbinder;
  @BindView(R.id.loading)
  ProgressBar loading;

  SplashPresenter presenter;

  /**
   * Attaches an empty arguments bundle, so getArguments returns a bundle rather than null for
   * fragments made here.
   */
  public static SplashFragment newInstance() {
    SplashFragment fragment = new SplashFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * SplashPresenterBinder calls this to supply the presenter, and each call asks the splash
   * subcomponent again.
   */
  public SplashPresenter createPresenter() {
    return AndroidApplication.getSplashSubcomponent().getSplashPresenter();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fmt_splash, container, false);

    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // A second unbind would throw, because the binding refuses to clear twice.
    unbinder.unbind();
  }

  @Override
  public void onBackPressed() {
    presenter.exit();
  }

  @Override
  public void setProgress(int progress) {
    loading.setProgress(progress);
  }
}
