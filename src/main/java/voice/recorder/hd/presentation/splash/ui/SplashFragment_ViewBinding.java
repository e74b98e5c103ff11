/*
 * Connects SplashFragment's loading field to the ProgressBar with id loading in the given view,
 * and clears that field again on unbind.
 */
package voice.recorder.hd.presentation.splash.ui;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import voice.recorder.hd.R;

public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    // Throws if the view has no ProgressBar with that id, and the message names field 'loading'.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SplashFragment target = this.target;
    // Nulling target makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
  }
}
