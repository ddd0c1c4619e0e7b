/*
 * Applies a code and a visibility to a page's underlying-stock button when run. Kind 10 tags the
 * button with the code and sets its visibility; other kinds do nothing.
 */
package async;

import lormedor.LormeDorFragment;

/** Kind 10: the underlying button shows the underlying's code with the visibility (0 shown, 4 not). */
public class SymbolInfoTask implements Runnable {
  public final LormeDorFragment page;
  public final String code;
  public final int visibility;
  public final int kind;

  public SymbolInfoTask(LormeDorFragment page, String code, int visibility, int kind) {
    this.page = page;
    this.code = code;
    this.visibility = visibility;
    this.kind = kind;
  }

  @Override
  public void run() {
    // The null check skips pages whose layout has no underlying button.
    if (kind == 10 && page.widgets.btn_UdrlyStock != null) {
      page.widgets.btn_UdrlyStock.setTag(code);
      page.widgets.btn_UdrlyStock.setVisibility(visibility);
    }
  }
}
