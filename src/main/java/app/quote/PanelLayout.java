package app.quote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The quote page's column of panels: views and fragment slots stacked top to bottom, each at a
 * row index.
 */
public class PanelLayout {
  public final LinearLayout column;
  private final FragmentManager fragments;
  /** What was last put at each row index. */
  private final View[] rows = new View[8];

  public PanelLayout(LinearLayout column, FragmentManager fragments) {
    this.column = column;
    this.fragments = fragments;
  }

  /** The rows up to and including the view: the row index that follows it (0 when absent). */
  public int countRows(View view) {
    return view == null ? 0 : column.indexOfChild(view) + 1;
  }

  /** Puts the view at the row index (or last, when there are fewer rows). */
  public void attach(View view, int row) {
    if (view.getParent() == column) {
      return;
    }
    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    column.addView(view, Math.min(Math.max(row, 0), column.getChildCount()));
    if (row >= 0 && row < rows.length) {
      rows[row] = view;
    }
  }

  public void addView(View view) {
    attach(view, column.getChildCount());
  }

  public void removeView(View view) {
    column.removeView(view);
  }

  /** Shows the fragment in a slot of the given height at the row index. */
  public void attachFragment(Fragment fragment, int height, int row) {
    FrameLayout slot = new FrameLayout(column.getContext());
    slot.setId(View.generateViewId());
    slot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    attach(slot, row);
    fragments.beginTransaction().replace(slot.getId(), fragment).commitNowAllowingStateLoss();
  }

  /** Takes away what was put at the row index, with its fragment if it is a fragment slot. */
  public void removeFragment(int row) {
    View view = rows[row];
    if (view == null) {
      return;
    }
    Fragment fragment = view.getId() == View.NO_ID ? null : fragments.findFragmentById(view.getId());
    if (fragment != null) {
      fragments.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }
    column.removeView(view);
    rows[row] = null;
  }

  public void refresh() {
    column.requestLayout();
    column.invalidate();
  }
}
