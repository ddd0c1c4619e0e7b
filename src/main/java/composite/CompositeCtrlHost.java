package composite;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/** Holds a composite control (DispatchRunnable kind 15 activates it). */
public class CompositeCtrlHost {
  public static class Views {
    public CompositeCtrl compositeCtrl;
  }

  public final Views views = new Views();
}
