package runnables;

import core.AppContext;
import lormedor.LormeDorFragment;

/** Case 13: the HK quote page takes the current theme's colours again. */
public class ColorRunnable implements Runnable {
  public final int arg;
  public final int kind;
  public final Object owner;

  public ColorRunnable(int arg, int kind, LormeDorFragment owner) {
    this.arg = arg;
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public void run() {
    if (kind == 13 && ((LormeDorFragment) owner).getView() != null) {
      ((LormeDorFragment) owner).applyColors(AppContext.get().theme);
    }
  }
}
