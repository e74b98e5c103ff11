package voice.recorder.hd.presentation.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import voice.recorder.hd.R;

/**
 * Record screen visualizer (id vizualview in fmt_record): draws the bar heights of
 * MainPresenter.toBarHeights (128 values, 7 to 127) as bars standing out from a circle around the
 * view's centre, the first bar at the top and the rest clockwise.
 */
public class CircleVisualizerFFTView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] barHeights;

    public CircleVisualizerFFTView(Context context) {
        this(context, null);
    }

    public CircleVisualizerFFTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleVisualizerFFTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        barPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Keeps the heights and redraws; a height of 127 reaches the view's edge.
     */
    public void updateVisualizer(byte[] heights) {
        barHeights = heights;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barHeights == null || barHeights.length == 0) return;

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float outerRadius = Math.min(centerX, centerY);
        // The bars start on a circle of half the view's radius and grow outwards.
        float innerRadius = outerRadius / 2f;
        double step = 2 * Math.PI / barHeights.length;
        barPaint.setStrokeWidth(Math.max(1f, (float) (innerRadius * step * 0.6)));

        for (int i = 0; i < barHeights.length; i++) {
            double angle = i * step - Math.PI / 2;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float length = (outerRadius - innerRadius) * barHeights[i] / 127f;
            canvas.drawLine(centerX + cos * innerRadius, centerY + sin * innerRadius,
                    centerX + cos * (innerRadius + length), centerY + sin * (innerRadius + length), barPaint);
        }
    }
}
