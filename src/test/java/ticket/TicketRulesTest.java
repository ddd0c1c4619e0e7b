/*
 * Checks two ticket rules against expected values: SpreadTable's HK price stepping and rounding
 * across band edges, and the equity ticket view's quantity changes by lot size. The quantity test
 * uses one instrument with lots of 100, and each step starts from the quantity the one before
 * left.
 */
package ticket;

import android.widget.Button;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import appdata.SpreadTable;
import formatUtils.UiUtil;
import model.Instrument;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

/** The ticket's price steps by the spread table and its quantity by lots. */
@RunWith(RobolectricTestRunner.class)
public class TicketRulesTest {
  @Before
  public void context() {
    // Runs before each test so that code reading UiUtil.context gets Robolectric's application.
    UiUtil.context = RuntimeEnvironment.getApplication();
  }

  /**
   * The sign of direction picks stepUp, stepDown or round, always for market HK; toPlainString
   * keeps the result in plain decimal form, as the expected strings are.
   */
  private static String step(SpreadTable table, String price, int direction) {
    BigDecimal value = new BigDecimal(price);
    return (direction > 0 ? table.stepUp("HK", value) : direction < 0 ? table.stepDown("HK", value)
        : table.round("HK", value)).toPlainString();
  }

  @Test
  public void pricesStepAcrossTheBands() {
    SpreadTable table = new SpreadTable();
    // At a band edge the direction decides the step: 500 goes up by 0.5 but down by 0.2.
    assertEquals("500.5", step(table, "500", 1));
    assertEquals("499.8", step(table, "500", -1));
    assertEquals("10", step(table, "9.99", 1));
    assertEquals("10.02", step(table, "10", 1));
    assertEquals("0.249", step(table, "0.25", -1));
    // Rounding an off-step price is expected to land on the 0.5 step above it.
    assertEquals("500.5", step(table, "500.3", 0));
    assertEquals("499.8", step(table, "499.9", -1));
  }

  @Test
  public void quantityGoesByLots() {
    UCTicketEquityInputView ticket = new UCTicketEquityInputView(RuntimeEnvironment.getApplication());
    Instrument instrument = new Instrument("700");
    instrument.lotSize = 100;
    ticket.setInstrument(instrument, "C0001");
    Button up = new Button(RuntimeEnvironment.getApplication());
    // Tag "1" marks the up button, so 250 is expected to move to 300, the next whole lot.
    up.setTag("1");
    ticket.qty = 250;
    ticket.onQtyAdjust(up);
    assertEquals(300, ticket.qty);
    ticket.qty = 50;
    // A button with no tag is expected to take 50 to 0.
    ticket.onQtyAdjust(new Button(RuntimeEnvironment.getApplication()));
    assertEquals(0, ticket.qty);

    // typed: at least a lot snaps down to whole lots, less stays
    ticket.selectMode = 3;
    ticket.qtyText = "250";
    ticket.commitCurrentInput();
    assertEquals(200, ticket.qty);
    ticket.qtyText = "50";
    ticket.commitCurrentInput();
    assertEquals(50, ticket.qty);

    // quantity input is not taken while the quantity is off
    ticket.qtyEnabled = false;
    // The input is expected to leave both the quantity and the select mode as they were.
    ticket.applyInput("700", true);
    assertEquals(50, ticket.qty);
    assertEquals(3, ticket.selectMode);
  }
}
