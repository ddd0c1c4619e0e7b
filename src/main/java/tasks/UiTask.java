package tasks;

import android.view.View;

import app.login.ViewIds;
import lormedor.LormeDorFragment;
import lormedor.SecurityType;

/** Case 22: the HK quote page shows the analytics of the security type (stock, warrant or CBBC). */
public class UiTask implements Runnable {
  public final Object owner;
  public final int kind;
  public final Object arg;

  public UiTask(Object owner, int kind, Object arg) {
    this.owner = owner;
    this.kind = kind;
    this.arg = arg;
  }

  @Override
  public void run() {
    if (kind == 22) {
      LormeDorFragment page = (LormeDorFragment) owner;
      View root = page.getView();
      if (root == null) {
        return;
      }
      SecurityType type = (SecurityType) arg;
      show(root, ViewIds.section_stock, type == SecurityType.Stock);
      show(root, ViewIds.section_warrant, type == SecurityType.Warrant);
      show(root, ViewIds.section_cbbc, type == SecurityType.CBBC);
      if (page.widgets.view_analytic_bg != null) {
        page.widgets.view_analytic_bg.refresh();
      }
    }
  }

  private static void show(View root, int id, boolean shown) {
    View section = root.findViewById(id);
    if (section != null) {
      section.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
  }
}
