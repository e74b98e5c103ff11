/*
 * Binds SettingsFragment's views by id. It looks up the quality checkbox and wires clicks on the
 * quality frame and back button to the fragment's handlers. It keeps those views so unbind can
 * detach the listeners and null out each reference. The required lookups throw if an id is missing
 * from the given view tree.
 */
package voice.recorder.hd.presentation.settings.ui;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import voice.recorder.hd.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View viewQualityFrame;

  private View viewBtnBack;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.checkQuality = Utils.findRequiredViewAsType(source, R.id.quality_check, "field 'checkQuality'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.quality_frame, "method 'onQualityClicked'");
    viewQualityFrame = view;
    // Debounced listeners ignore a click that follows another one too closely.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQualityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    viewBtnBack = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkQuality = null;

    viewQualityFrame.setOnClickListener(null);
    viewQualityFrame = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
