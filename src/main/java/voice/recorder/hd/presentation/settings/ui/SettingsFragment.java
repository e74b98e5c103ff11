/*
 * Settings screen fragment that shows the quality checkbox and forwards taps to SettingsPresenter.
 * Its views are bound in onCreateView and unbound in onDestroyView, so the checkbox is only usable
 * between those calls. SettingsFragmentPresenterBinder fills the presenter field from
 * providePresenter, which asks the application's settings subcomponent. The presenter sets the box
 * through SettingsView.setQualityHigh.
 */
package voice.recorder.hd.presentation.settings.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import voice.recorder.hd.AndroidApplication;
import voice.recorder.hd.R;
import voice.recorder.hd.navigation.RecordingCommand;
import voice.recorder.hd.presentation.base.BaseProgressFragment;
import voice.recorder.hd.presentation.settings.presenter.SettingsPresenter;
import voice.recorder.hd.presentation.settings.view.SettingsView;

public class SettingsFragment extends BaseProgressFragment
        implements RecordingCommand, SettingsView
{

    /**
     * Left package-private so SettingsFragmentPresenterBinder can assign it directly.
     */
    SettingsPresenter presenter;

    @BindView(R.id.quality_check)
    AppCompatCheckBox checkQuality;

    private Unbinder unbinder;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public SettingsPresenter providePresenter() {
        return AndroidApplication.getSettingsSubcomponent()
                .getSettingsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fmt_settings, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.quality_frame)
    public void onQualityClicked() {
        // The new value is the opposite of what the box shows now; for example, a checked box
        // gives false.
        boolean qualityHigh = !checkQuality.isChecked();
        presenter.setQualityHigh(qualityHigh);
        // Updates the box directly as well; the presenter also passes the value to the view state.
        checkQuality.setChecked(qualityHigh);
    }

    @Override
    @OnClick(R.id.btn_back)
    public void onBackPressed() {
        presenter.exit();
    }

    @Override
    public void setQualityHigh(boolean enabled) {

        checkQuality.setChecked(enabled);
        // Skips the check animation, so a value restored on recreation appears at once instead of
        // animating in.
        checkQuality.jumpDrawablesToCurrentState();
    }
}
