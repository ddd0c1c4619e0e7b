/*
 * Shows either a view or a fragment in a dialog window, sized and placed from public fields that
 * are set before it is shown. onCreateView wraps contentView in a FrameLayout with a generated id.
 * onViewCreated then puts contentFragment into that frame through the child fragment manager.
 * onStart applies width, height and alignment to the window, because the dialog's window exists by
 * then. Dismissing the dialog hands this popup to onDismissed.
 */
package popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.function.Consumer;

/**
 * A popup over a page: a view (contentView) or a page (contentFragment), of a size in pixels (-1:
 * the whole screen), centred, at the top, or above an anchor (Up). onDismissed is told when it goes.
 */
public class PopupView extends DialogFragment {
  public Fragment contentFragment;
  public View contentView;
  /**
   * MATCH_PARENT is -1, so the default fills the screen in both directions.
   */
  public int width = ViewGroup.LayoutParams.MATCH_PARENT;
  public int height = ViewGroup.LayoutParams.MATCH_PARENT;
  public Alignment alignment = Alignment.Center;
  /** The anchor's top on screen, for Up. */
  public int anchorTop;
  public Consumer<PopupView> onDismissed;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout frame = new FrameLayout(inflater.getContext());
    // The frame needs an id so onViewCreated can use it as the fragment's container.
    frame.setId(View.generateViewId());
    if (contentView != null) {
      // A view can have only one parent, and adding it while it is still attached elsewhere
      // throws, so it is detached first.
      if (contentView.getParent() instanceof ViewGroup) {
        ((ViewGroup) contentView.getParent()).removeView(contentView);
      }
      frame.addView(contentView);
    }
    return frame;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (contentFragment != null) {
      // commitNow attaches the fragment synchronously, so its view exists before the dialog
      // starts.
      getChildFragmentManager().beginTransaction().replace(view.getId(), contentFragment).commitNow();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // The title feature must be requested before the dialog's content is set, which happens after
    // this returns.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog() == null ? null : getDialog().getWindow();
    if (window != null) {
      // Opaque dark grey; the alpha byte is 0xFF.
      window.setBackgroundDrawable(new ColorDrawable(0xFF202020));
      window.setLayout(width, height);
      WindowManager.LayoutParams params = window.getAttributes();
      if (alignment == Alignment.Up) {
        params.gravity = Gravity.TOP;
        // The popup's bottom meets the anchor's top: with anchorTop 800 and height 300, y is 500.
        // The value is clamped at 0. With a height of -1 (MATCH_PARENT), y becomes anchorTop + 1.
        params.y = Math.max(0, anchorTop - height);
      } else {
        // Any pins the window to the top-left corner; Center centres it.
        params.gravity = alignment == Alignment.Center ? Gravity.CENTER : Gravity.TOP | Gravity.START;
      }
      window.setAttributes(params);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    if (onDismissed != null) {
      onDismissed.accept(this);
    }
  }
}
