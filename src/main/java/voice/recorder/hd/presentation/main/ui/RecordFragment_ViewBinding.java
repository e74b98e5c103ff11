/*
 * Connects a RecordFragment to its inflated layout. The constructor looks up each required view by
 * id and assigns it to the fragment's fields, wires the four buttons to the fragment's click
 * handlers through debouncing listeners, and resolves colors and drawables from the source view's
 * context. The four clicked views are kept so that unbind can detach their listeners. unbind then
 * nulls the fragment's view fields, and it may run only once.
 */
package voice.recorder.hd.presentation.main.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import voice.recorder.hd.R;
import voice.recorder.hd.presentation.components.CircleVisualizerFFTView;

public class RecordFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second unbind finds it null and throws.
     */
    private RecordFragment target;

    /**
     * Held only so unbind can remove the click listeners; the settings and records buttons have no
     * field in the fragment.
     */
    private View viewBtnRecord;
    private View viewBtnPause;
    private View viewBtnRecords;
    private View viewBtnSettings;

    public RecordFragment_ViewBinding(final RecordFragment target, View source) {
        this.target = target;

        // Reused for each button lookup before it is cast and stored.
        View view;
        // A required lookup throws an exception naming the field when the id is missing from the
        // source view or has the wrong type.
        target.timer = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timer'", TextView.class);
        target.recordText = Utils.findRequiredViewAsType(source, R.id.text_record, "field 'recordText'", TextView.class);
        target.resumeText = Utils.findRequiredViewAsType(source, R.id.text_resume, "field 'resumeText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onRecordClicked'");
        target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", ImageView.class);
        viewBtnRecord = view;
        // The debouncing listener suppresses rapid repeat clicks across all debounced views, so a
        // quick double tap on record reaches onRecordClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecordClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onPauseClicked'");
        target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageView.class);
        viewBtnPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPauseClicked();
            }
        });
        target.visualizer = Utils.findRequiredViewAsType(source, R.id.vizualview, "field 'visualizer'", CircleVisualizerFFTView.class);
        view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onSettingsClicked'");
        viewBtnSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_records, "method 'onListRecordsClicked'");
        viewBtnRecords = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onListRecordsClicked();
            }
        });
        // Colors and drawables are resolved on each bind from the source view's context; unbind
        // leaves them in place.
        Context context = source.getContext();
        target.blackText = ContextCompat.getColor(context, R.color.black_text);
        target.grayText = ContextCompat.getColor(context, R.color.gray_text_inactive);
        target.stopIcon = ContextCompat.getDrawable(context, R.drawable.ic_stop);
        target.pauseIconActive = ContextCompat.getDrawable(context, R.drawable.ic_pause);
        target.pauseIconInactive = ContextCompat.getDrawable(context, R.drawable.ic_pause_inactive);
        target.micIcon = ContextCompat.getDrawable(context, R.drawable.ic_mic);
        target.backActive = ContextCompat.getDrawable(context, R.drawable.background_btn);
        target.backInactive = ContextCompat.getDrawable(context, R.drawable.background_inactive_btn);
    }

    @Override
    public void unbind() {
        RecordFragment target = this.target;
        // Guards against unbinding the same binding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; the colors and drawables stay on the fragment.
        target.timer = null;
        target.recordText = null;
        target.resumeText = null;
        target.btnRecord = null;
        target.btnPause = null;
        target.visualizer = null;

        // Detaching the listeners stops clicks from reaching a fragment whose views are gone.
        viewBtnRecord.setOnClickListener(null);
        viewBtnRecord = null;
        viewBtnPause.setOnClickListener(null);
        viewBtnPause = null;
        viewBtnSettings.setOnClickListener(null);
        viewBtnSettings = null;
        viewBtnRecords.setOnClickListener(null);
        viewBtnRecords = null;
    }
}
