/*
 * Keeps references to one page's views so they are looked up once. Only root is set on
 * construction; the other fields stay null until assigned.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/** The info page's views. */
public class ViewHolder {
  public final View root;
  public TextView titleLabel;
  public ImageButton searchButton;
  public ImageView iconView;
  public ViewGroup topView;
  public ViewGroup topMenuView;
  public UCTextSelectView selectView;
  public FrameLayout navContainer;

  public ViewHolder(View root) {
    this.root = root;
  }
}
