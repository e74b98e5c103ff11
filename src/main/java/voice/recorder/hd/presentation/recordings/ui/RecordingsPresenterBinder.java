/*
 * Tells Moxy how to create and inject the fragment's @InjectPresenter field. getPresenterFields
 * returns one PresenterFieldBinder, which obtains the presenter from the fragment's
 * createPresenter and writes it into RecordingsFragment.presenter.
 */
package voice.recorder.hd.presentation.recordings.ui;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import voice.recorder.hd.presentation.recordings.presenter.RecordingsPresenter;

public class RecordingsPresenterBinder extends PresenterBinder<RecordingsFragment> {
    @Override
    public List<PresenterField<RecordingsFragment>> getPresenterFields() {
        List<PresenterField<RecordingsFragment>> binders = new ArrayList<>();
        binders.add(new PresenterFieldBinder());
        return binders;
    }

    public class PresenterFieldBinder extends PresenterField {
        @Override
        public void bind(Object target, MvpPresenter presenter) {
            // The base class works with Object and a raw MvpPresenter, so both are cast to the
            // concrete types before the field is assigned.
            bindPresenter((RecordingsFragment) target, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            return providePresenter((RecordingsFragment) target);
        }

        public PresenterFieldBinder() {
            // Passes the field name, the LOCAL presenter type, no tag and the presenter class.
            // LOCAL ties the presenter to this fragment instance rather than sharing it.
            super("presenter", PresenterType.LOCAL, null, RecordingsPresenter.class);
        }

        public void bindPresenter(RecordingsFragment target, MvpPresenter presenter) {
            target.presenter = (RecordingsPresenter) presenter;
        }

        public MvpPresenter<?> providePresenter(RecordingsFragment target) {
            return target.createPresenter();
        }
    }
}
