/*
 * Text view that reads four custom compound-drawable attributes from XML and applies them as its
 * left, top, right and bottom drawables. On API 21 and later the styled attributes are read as
 * drawables directly. On older releases their resource ids are resolved through
 * AppCompatResources, which can also load vector drawables there.
 */
package voice.lib.rateus.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import voice.lib.rateus.R;

public class DrawableTextView extends AppCompatTextView {

    /**
     * Has no attribute set, so no compat drawables are loaded.
     */
    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawables(context, attrs);
    }

    @SuppressWarnings("deprecation")
    void loadDrawables(Context context, AttributeSet attrs) {
        // A view built without XML attributes keeps whatever drawables the superclass set.
        if (attrs == null) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        Drawable drawableLeft = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;
        Drawable drawableTop = null;

         /*
         * Important for drawables in xml
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableLeft = ta.getDrawable(R.styleable.DrawableTextView_drawableLeftCompat);
            drawableRight = ta.getDrawable(R.styleable.DrawableTextView_drawableRightCompat);
            drawableBottom = ta.getDrawable(R.styleable.DrawableTextView_drawableBottomCompat);
            drawableTop = ta.getDrawable(R.styleable.DrawableTextView_drawableTopCompat);
        } else {
            // -1 marks an attribute that was not given, so that side stays null.
            final int drawableLeftId = ta.getResourceId(R.styleable.DrawableTextView_drawableLeftCompat, -1);
            final int drawableRightId = ta.getResourceId(R.styleable.DrawableTextView_drawableRightCompat, -1);
            final int drawableBottomId = ta.getResourceId(R.styleable.DrawableTextView_drawableBottomCompat, -1);
            final int drawableTopId = ta.getResourceId(R.styleable.DrawableTextView_drawableTopCompat, -1);

            if (drawableLeftId != -1)
                drawableLeft = AppCompatResources.getDrawable(context, drawableLeftId);
            if (drawableRightId != -1)
                drawableRight = AppCompatResources.getDrawable(context, drawableRightId);
            if (drawableBottomId != -1)
                drawableBottom = AppCompatResources.getDrawable(context, drawableBottomId);
            if (drawableTopId != -1)
                drawableTop = AppCompatResources.getDrawable(context, drawableTopId);
        }
        // Argument order is left, top, right, bottom, not the order of the locals above. All four
        // sides are replaced at once, so a side with no compat attribute ends up with no drawable.
        setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        // Recycled only after every value has been read from the array.
        ta.recycle();
    }
}
