package tableview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.login.ThemeColor;
import formatUtils.UiUtil;

/** Draws the separator line under each table item; keeps where the footer was last drawn. */
public class TableDataHolder extends RecyclerView.ItemDecoration {
  /** Where a table's footer view was last placed. */
  public static class Footer {
    public int lastPosition = -1;
  }

  public Footer footer;
  private final Paint paint = new Paint();

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
      @NonNull RecyclerView.State state) {
    outRect.set(0, 0, 0, 1);
  }

  @Override
  public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    paint.setColor(UiUtil.getColor(ThemeColor.BDCOLOR_SEP_DEF));
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
    }
  }
}
