/*
 * Draws a bar in two solid colours split across its width at a fraction. The split point is
 * recomputed from the current bounds on every draw, and a single Paint is recoloured between the
 * two rectangles.
 */
package dataCore;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A bar split at a ratio: the first colour left of it, the second right of it. */
public class ColorGradient extends Drawable {
  public final int firstColor;
  public final int secondColor;
  public final float ratio;
  private final Paint paint = new Paint();

  public ColorGradient(int firstColor, int secondColor, float ratio) {
    this.firstColor = firstColor;
    this.secondColor = secondColor;
    this.ratio = ratio;
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    // The split is a fraction of the width from the left edge: with bounds 10..210 and ratio 0.25,
    // it falls at 10 + 50 = 60.
    int split = bounds.left + Math.round(bounds.width() * ratio);
    paint.setColor(firstColor);
    canvas.drawRect(bounds.left, bounds.top, split, bounds.bottom, paint);
    paint.setColor(secondColor);
    canvas.drawRect(split, bounds.top, bounds.right, bounds.bottom, paint);
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter filter) {
    paint.setColorFilter(filter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.OPAQUE;
  }
}
