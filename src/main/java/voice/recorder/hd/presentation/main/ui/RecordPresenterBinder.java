/*
 * Tells the MVP library how to supply and store RecordFragment's presenter: one field named
 * presenter, local to this fragment, of type MainPresenter. The library asks providePresenter for
 * an instance, which comes from the fragment's providePresenter and therefore from the application
 * component. It then hands the instance back through bind, which writes it into the fragment's
 * presenter field.
 */
package voice.recorder.hd.presentation.main.ui;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import voice.recorder.hd.presentation.main.presenter.MainPresenter;

public class RecordPresenterBinder extends PresenterBinder<RecordFragment> {
    @Override
    public List<PresenterField<RecordFragment>> getPresenterFields() {
        List<PresenterField<RecordFragment>> presenters = new ArrayList<>();

        // The list holds a single entry because the fragment has a single presenter field.
        presenters.add(new PresenterBinding());

        return presenters;
    }

    public class PresenterBinding extends PresenterField {
        public PresenterBinding() {
            super("presenter", PresenterType.LOCAL, null, MainPresenter.class);
        }

        @Override
        public void bind(Object delegate, MvpPresenter presenter) {
            setPresenter((RecordFragment) delegate, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object delegate) {
            return getPresenter((RecordFragment) delegate);
        }

        public void setPresenter(RecordFragment target, MvpPresenter presenter) {
            // The cast assumes the library passes back the MainPresenter it got from
            // providePresenter; any other type throws ClassCastException.
            target.presenter = ((MainPresenter) presenter);
        }

        public MvpPresenter<?> getPresenter(RecordFragment target) {
            return target.providePresenter();
        }
    }
}
