package voice.recorder.hd.presentation.splash.ui;

import com.arellomobile.mvp.e;
import com.arellomobile.mvp.h;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.a_2;

import java.util.ArrayList;
import java.util.List;

import voice.recorder.hd.presentation.splash.presenter.SplashPresenter;

public class SplashPresenterBinder extends h<SplashFragment> {

  @Override
  public List<a_2<SplashFragment>> a() {
    List<a_2<SplashFragment>> listOfPresenterBinders = new ArrayList<>();
    listOfPresenterBinders.add(new PresenterBinding());
    return listOfPresenterBinders;
  }

  public class PresenterBinding extends a_2 {

    @Override
    public void a(Object target, e presenter) {
      setPresenter((SplashFragment) target, presenter);
    }

    @Override
    public e b(Object target) {
      return getPresenter((SplashFragment) target);
    }

    public PresenterBinding() {
      super("presenter", PresenterType.LOCAL, null, SplashPresenter.class);
    }

    public void setPresenter(SplashFragment target, e presenter) {
      target.presenter = (SplashPresenter) presenter;
    }

    public e<?> getPresenter(SplashFragment target) {
      return target.createPresenter();
    }
  }
}
