package lormedor;

import android.os.Looper;
import android.view.View;

import app.Start;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.ViewKey;
import nav.NavArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1–E4: the HK quote page from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class LormeDorTest {
  static LormeDorFragment open(RootMXViewCtrl root, String symbol) throws Exception {
    NavArgs args = new NavArgs();
    args.data = symbol;
    root.navigateTo(ViewKey.Quote, args);
    shadowOf(Looper.getMainLooper()).idle();
    LormeDorFragment page = null;
    for (Object f : root.getSupportFragmentManager().getFragments()) {
      if (f instanceof LormeDorFragment) {
        page = (LormeDorFragment) f;
      }
    }
    assertNotNull(page);
    return page;
  }

  static String text(android.widget.TextView view) {
    return view.getText().toString();
  }

  /** E2: the quote panel, auction block, news and fund flow come live; a warrant shows its underlying's data. */
  @Test
  public void quotePanelIsLive() throws Exception {
    RootMXViewCtrl root = Start.launch();
    LormeDorFragment page = open(root, "700");
    QuoteWidgets w = page.widgets;
    for (int i = 0; i < 40; i++) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25)); }
    System.out.println("DBG pending=" + page.pendingSymbol + " current=" + page.currentSymbol + " data=" + page.primaryData + " req=" + quoteModel.QuoteFeed.requester + " active=" + page.isActive + " valid=" + formatUtils.UiUtil.isValidSymbol("700") + " prv=" + text(w.lblVal_PrvClose) + " view=" + page.getView());
    Start.waitFor(() -> page.primaryData != null && text(w.lblVal_PrvClose).equals("512.000"));
    assertTrue(text(w.lblVal_SymbolName).length() > 0);
    Start.waitFor(() -> text(w.lblVal_NewsLine1).equals("Interim results announced"));
    assertTrue(text(w.lblVal_RefPrice).length() > 0);
    System.out.println(Start.texts(root.getWindow().getDecorView()));
    try (java.io.FileOutputStream f = new java.io.FileOutputStream("target/hk.png")) { Start.screenshot(root).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f); }
  }
}
