/*
 * Connects RenameAudioFragment to its inflated layout: it finds the name field and title by id and
 * assigns them, and wires OK and cancel to their handlers through debouncing listeners. The two
 * button views are kept so unbind can detach their listeners; unbind nulls the fragment's fields
 * and throws if called a second time.
 */
package voice.recorder.hd.presentation.main.ui;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import voice.recorder.hd.R;

public class RenameAudioFragment_ViewBinding implements Unbinder {
    private RenameAudioFragment target;

    private View viewBtnOk;
    private View viewBtnCancel;

    public RenameAudioFragment_ViewBinding(final RenameAudioFragment target, View source) {
        this.target = target;

        View view;
        // A lookup throws an exception naming the field if the id is missing from the source view
        // or has another type.
        target.nameField = Utils.findRequiredViewAsType(source, R.id.name_field, "field 'nameField'", AppCompatEditText.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.rename_title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClicked'");
        viewBtnOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClicked'");
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        RenameAudioFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameField = null;
        target.title = null;

        // Detaching the listeners stops clicks from reaching a fragment whose views are gone.
        viewBtnOk.setOnClickListener(null);
        viewBtnOk = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
    }
}
