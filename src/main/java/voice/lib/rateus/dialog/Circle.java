/*
 * Draws one stroked arc sized from the view's declared layout width and height, with a sweep that
 * setAngle can change. The paint and the bounding rectangle are built on the first draw and then
 * reused, so they keep the stroke width and size read in the constructor.
 */
package voice.lib.rateus.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import voice.lib.rateus.R;

public final class Circle extends View {

    /**
     * angle is the sweep in degrees, 260 until setAngle changes it; strokeWidth is in pixels.
     */
    private float angle = 260f, strokeWidth;
    private Paint paint;
    private RectF rect;

    private int width, height;

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);


        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});

        // -1 is returned when the attribute is absent.
        width = a.getDimensionPixelSize(0, -1);
        height = a.getDimensionPixelSize(1, -1);

        a.recycle();

        timber.log.Timber.d("width %s height %s", width, height);

        // The cast truncates to whole pixels, e.g. 4.5 becomes 4.
        strokeWidth = (int) getResources().getDimension(R.dimen.rateuslib_circle_width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angles run clockwise from the 3 o'clock position: starting at 190 with the default 260
        // sweep, the arc ends at 450, i.e. 90, the bottom of the oval.
        canvas.drawArc(getRect(), 190f, angle, false, getPaint());
    }

    private Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);

            paint.setStrokeWidth(strokeWidth);

            paint.setColor(getResources().getColor(R.color.rateuslib_icon_color));
        }
        return paint;
    }

    private RectF getRect() {
        if (rect == null) {
            // Inset by strokeWidth on every side so the stroke, which is centred on the path,
            // stays inside the view; e.g. 100 by 100 with stroke 4 gives the rectangle 4,4 to
            // 96,96.
            rect = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
        }
        return rect;
    }

    /**
     * Only stores the sweep; it is used the next time onDraw runs, which this method does not
     * request.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }
}
