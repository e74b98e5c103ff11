/*
 * Hides the soft keyboard for one EditText and drops its focus, but does nothing unless the input
 * method service exists, the field is its active target and the field holds focus.
 */
package voice.lib.rateus.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class KeyboardUtils {

    public static void hideKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        if (!imm.isActive(view)) {
            return;
        }

        if (!view.isFocused()) {
            return;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        view.clearFocus();
    }

}
