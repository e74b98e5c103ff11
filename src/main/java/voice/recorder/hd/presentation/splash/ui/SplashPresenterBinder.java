/*
 * Tells the MVP library how to fill SplashFragment.presenter. getPresenterFields returns one field
 * description: a LOCAL SplashPresenter with a null tag. Its providePresenter asks the fragment's
 * createPresenter, and its bind writes the result back into the fragment's field.
 */
package voice.recorder.hd.presentation.splash.ui;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.PresenterField;

import java.util.ArrayList;
import java.util.List;

import voice.recorder.hd.presentation.splash.presenter.SplashPresenter;

public class SplashPresenterBinder extends PresenterBinder<SplashFragment> {

  @Override
  public List<PresenterField<SplashFragment>> getPresenterFields() {
    List<PresenterField<SplashFragment>> listOfPresenterBinders = new ArrayList<>();
    listOfPresenterBinders.add(new PresenterBinding());
    return listOfPresenterBinders;
  }

  public class PresenterBinding extends PresenterField {

    @Override
    public void bind(Object target, MvpPresenter presenter) {
      setPresenter((SplashFragment) target, presenter);
    }

    @Override
    public MvpPresenter providePresenter(Object target) {
      return getPresenter((SplashFragment) target);
    }

    public PresenterBinding() {
      super("presenter", PresenterType.LOCAL, null, SplashPresenter.class);
    }

    public void setPresenter(SplashFragment target, MvpPresenter presenter) {
      // The cast holds as long as the library passes back what getPresenter produced, which is a
      // SplashPresenter.
      target.presenter = (SplashPresenter) presenter;
    }

    public MvpPresenter<?> getPresenter(SplashFragment target) {
      // Creation is delegated to the fragment, so the instance comes from the splash subcomponent.
      return target.createPresenter();
    }
  }
}
