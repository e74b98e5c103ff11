/*
 * Binds PlayRecordActivity's annotated view fields and click methods to a view hierarchy, and
 * undoes that in unbind. The constructor looks up each view by id, assigns the fields, and
 * attaches debounced click listeners that call onPlayPauseClicked, onShareClicked and
 * onBackPressed. The three click-target views are kept in fields so that unbind can detach their
 * listeners. Unbind must be called at most once.
 */
package voice.recorder.hd.presentation;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import voice.recorder.hd.R;

public class PlayRecordActivity_ViewBinding implements Unbinder {
  private PlayRecordActivity target;

  /**
   * These references exist only so that unbind can remove the click listeners later.
   */
  private View ivPlayPauseView;
  private View shareView;
  private View backView;

  public PlayRecordActivity_ViewBinding(final PlayRecordActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field and method if the id is missing
    // from the layout; castView also checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onPlayPauseClicked'");
    target.ivPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
    ivPlayPauseView = view;
    // The debounced listener drops rapid repeat taps before they reach the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseClicked();
      }
    });
    // Each lookup fails if the id is absent or the view is not of the given class.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.audioTitle = Utils.findRequiredViewAsType(source, R.id.title_audio, "field 'audioTitle'", TextView.class);
    target.tvCurrentProgress = Utils.findRequiredViewAsType(source, R.id.tv_current_progress, "field 'tvCurrentProgress'", TextView.class);
    target.tvRecordingLength = Utils.findRequiredViewAsType(source, R.id.tv_recording_length, "field 'tvRecordingLength'", TextView.class);
    target.seekbarPlay = Utils.findRequiredViewAsType(source, R.id.seekbar_play, "field 'seekbarPlay'", SeekBar.class);
    target.prlContactData = Utils.findRequiredViewAsType(source, R.id.prl_contact_data, "field 'prlContactData'", PercentRelativeLayout.class);
    target.adLoading = Utils.findRequiredViewAsType(source, R.id.pbAdLoading, "field 'adLoading'", ProgressBar.class);
    target.equalizer = Utils.findRequiredViewAsType(source, R.id.equalizer_view, "field 'equalizer'", EqualizerView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onShareClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    // The back button is bound only as a click target; no field keeps it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PlayRecordActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the listeners below drops the references between the views and the
    // activity.
    target.ivPlayPause = null;
    target.toolbarTitle = null;
    target.audioTitle = null;
    target.tvCurrentProgress = null;
    target.tvRecordingLength = null;
    target.seekbarPlay = null;
    target.prlContactData = null;
    target.adLoading = null;
    target.equalizer = null;

    ivPlayPauseView.setOnClickListener(null);
    ivPlayPauseView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
