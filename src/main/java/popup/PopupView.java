package popup;

import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

/** A popup a page shows: its window and the fragment it holds, if any. */
public class PopupView {
  public final PopupWindow window;
  public Fragment contentFragment;

  public PopupView(PopupWindow window, Fragment contentFragment) {
    this.window = window;
    this.contentFragment = contentFragment;
  }
}
