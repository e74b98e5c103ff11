/*
 * A button whose background fill colour can be set from XML or from code. Each constructor passes
 * its attribute set to applyAttributes, which reads the roundedButtonColor attribute and hands it
 * to setRoundedButtonColor. That setter casts the current background to GradientDrawable, so the
 * button's background must be such a drawable before any colour is applied.
 */
package voice.recorder.hd.presentation.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import voice.recorder.hd.R;

public class RoundedButton extends AppCompatButton {

    public RoundedButton(Context context) {
        super(context);
        // Code-only construction has no attributes, so the background keeps whatever colour it
        // already has.
        applyAttributes(null);
    }

    public RoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public RoundedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    /**
     * Handle xml attributes.
     */
    private void applyAttributes(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedButton);
            // getIndexCount counts only the attributes actually set on this view, so an unset
            // roundedButtonColor leaves the background untouched.
            final int N = attributeArray.getIndexCount();
            try {
                for (int i = 0; i < N; i++) {
                    int attr = attributeArray.getIndex(i);
                    switch (attr) {
                        case R.styleable.RoundedButton_roundedButtonColor:
                            setRoundedButtonColor(attributeArray.getColor(
                                    attr, ContextCompat.getColor(getContext(), R.color.colorAccent)));
                            break;
                    }
                }
            } finally {
                // Recycling in finally returns the shared array even when reading a value throws.
                attributeArray.recycle();
            }
        }
    }

    public void setRoundedButtonColor(int color) {
        ((GradientDrawable) getBackground()).setColor(color);
    }
}
