package quote;

import lormedor.LormeDorFragment;

/** Kind 1: a newly loaded quote is shown from its top, and the symbol box's edit ends. */
public class QuoteTask implements Runnable {
  public final int kind;
  public final LormeDorFragment page;

  public QuoteTask(int kind, LormeDorFragment page) {
    this.kind = kind;
    this.page = page;
  }

  @Override
  public void run() {
    if (kind == 1) {
      if (page.widgets.content_scrollview != null) {
        page.widgets.content_scrollview.scrollTo(0, 0);
      }
      if (page.widgets.txt_Symbol != null) {
        page.widgets.txt_Symbol.endEdit();
      }
    }
  }
}
