/*
 * Tells the MVP library how to fill SettingsFragment.presenter. It lists one presenter field,
 * creates the presenter by calling the fragment's providePresenter, and binds the result by
 * casting it and assigning it to that field.
 */
package voice.recorder.hd.presentation.settings.ui;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import voice.recorder.hd.presentation.settings.presenter.SettingsPresenter;

public class SettingsFragmentPresenterBinder extends PresenterBinder<SettingsFragment> {

    @Override
    public List<PresenterField<SettingsFragment>> getPresenterFields() {
        List<PresenterField<SettingsFragment>> binders = new ArrayList<>();
        binders.add(new SettingsPresenterBinding());
        return binders;
    }

    public class SettingsPresenterBinding extends PresenterField {

        /**
         * Create PresenterField binder
         */
        public SettingsPresenterBinding() {
            // Registers the field named presenter with LOCAL type, no explicit tag, and
            // SettingsPresenter as its class.
            super("presenter", PresenterType.LOCAL, null, SettingsPresenter.class);
        }

        @Override
        public void bind(Object delegated, MvpPresenter presenter) {
            setPresenter((SettingsFragment) delegated, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object delegated) {
            return createPresenter((SettingsFragment) delegated);
        }

        public void setPresenter(SettingsFragment target, MvpPresenter presenter) {
            // The cast throws ClassCastException if the library hands over any presenter that is
            // not a SettingsPresenter.
            target.presenter = (SettingsPresenter) presenter;
        }

        /**
         * Delegates to the fragment, so the presenter comes from the settings subcomponent rather
         * than being built here.
         */
        public MvpPresenter<?> createPresenter(SettingsFragment target) {
            return target.providePresenter();
        }
    }
}
