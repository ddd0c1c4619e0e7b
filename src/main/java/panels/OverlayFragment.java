package panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import base.BaseFragment;

/** A page that lies over the others: the dialog and the popup layers. */
public class OverlayFragment extends BaseFragment {
  public Boolean autoShow = Boolean.FALSE;
  private FrameLayout layer;

  /** Empties the layer of what the last show left in it. */
  public void prepare() {
    if (layer != null) {
      layer.removeAllViews();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layer = new FrameLayout(inflater.getContext());
    layer.setBackgroundColor(0x80000000);
    layer.setVisibility(autoShow ? View.VISIBLE : View.INVISIBLE);
    return layer;
  }
}
