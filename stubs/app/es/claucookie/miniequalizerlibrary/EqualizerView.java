// Stand-in for the mini equalizer library's view, written for this app: three bars whose
// heights change every 100 ms while animateBars() runs and stay put after stopBars().
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class EqualizerView extends View {

  private final float[] levels = {0.3f, 0.6f, 0.45f};
  private final Paint paint = new Paint();
  private final Random random = new Random();
  private boolean animating;

  private final Runnable step = new Runnable() {
    @Override
    public void run() {
      for (int i = 0; i < levels.length; i++) {
        levels[i] = 0.15f + 0.85f * random.nextFloat();
      }
      invalidate();
      postDelayed(this, 100);
    }
  };

  public EqualizerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
  }

  public void animateBars() {
    if (!animating) {
      animating = true;
      post(step);
    }
  }

  public void stopBars() {
    animating = false;
    removeCallbacks(step);
  }

  public boolean isAnimating() {
    return animating;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float barWidth = getWidth() / (levels.length * 2f - 1);
    for (int i = 0; i < levels.length; i++) {
      float left = i * 2 * barWidth;
      canvas.drawRect(left, getHeight() * (1 - levels[i]), left + barWidth, getHeight(), paint);
    }
  }
}
