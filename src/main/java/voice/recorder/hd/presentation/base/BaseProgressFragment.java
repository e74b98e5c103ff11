/*
 * Fragment base with an optional ProgressDialog for subclasses; onDestroyView dismisses it if it
 * is still showing, so an open dialog closes with the view.
 */
package voice.recorder.hd.presentation.base;

import android.app.ProgressDialog;

public class BaseProgressFragment extends com.arellomobile.mvp.MvpAppCompatFragment implements ProgressView {

    protected ProgressDialog progressDialog;

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();
    }
}
