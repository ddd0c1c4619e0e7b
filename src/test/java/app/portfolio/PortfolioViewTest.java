package app.portfolio;

import android.os.Looper;
import android.view.View;

import app.Start;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.ViewKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I1: the Trade entry shows the account's holdings as position cards, priced live. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioViewTest {
  @Test
  public void tradeEntryShowsTheHoldings() throws Exception {
    RootMXViewCtrl root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    root.navigateTo(ViewKey.EquityTrade, null);
    shadowOf(Looper.getMainLooper()).idle();
    Start.waitFor(() -> page(root) != null && page(root).rows.size() == 3);
    PortfolioView page = page(root);
    Start.waitFor(() -> page.positions.get("700").stockMarketValue > 0);
    View view = page.getView();
    Start.waitFor(() -> Start.texts(view).contains("2,000"));
    List<String> texts = Start.texts(view);
    assertTrue(texts.toString(), texts.contains("700") && texts.contains("480.000"));
  }

  static PortfolioView page(RootMXViewCtrl root) {
    for (androidx.fragment.app.Fragment f : root.getSupportFragmentManager().getFragments()) {
      if (f instanceof PortfolioView) {
        return (PortfolioView) f;
      }
    }
    return null;
  }
}
