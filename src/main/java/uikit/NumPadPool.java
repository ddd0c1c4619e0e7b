package uikit;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/** Hands out the app's number pad: the shell's, once it is known, else one made on demand. */
public class NumPadPool {
  private TCUCNumPadView pad;

  /** The pad views take; the shell registers its own. */
  public synchronized void release(TCUCNumPadView pad) {
    this.pad = pad;
  }

  public synchronized TCUCNumPadView acquire() {
    if (pad == null) {
      pad = new TCUCNumPadView(formatUtils.UiUtil.context, null);
    }
    return pad;
  }
}
