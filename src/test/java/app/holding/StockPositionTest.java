/*
 * Checks StockPosition's derived values. Setting the quantity inputs recomputes net, position and
 * asset quantities and notifies observers. The raw average price and the nominal give the
 * unrealized P/L, and a zero available quantity makes the holding invalid. It also checks that
 * mergeFrom copies only the fields an update carries, only between matching positions, and that
 * equal positions hash alike.
 */
package app.holding;

import fieldCore.QuoteField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A holding's derived quantities, P/L and validity follow its inputs; a merge copies only what it carries. */
@RunWith(RobolectricTestRunner.class)
public class StockPositionTest {
  @Test
  public void derivedQuantitiesAndProfit() {
    StockPosition p = new StockPosition("700", "700");
    List<QuoteField> told = new ArrayList<>();
    p.addObserver((source, field) -> told.add(field), List.of(QuoteField.Position, QuoteField.AssetQty));
    p.setAvailQty(new BigDecimal(1000));
    p.setHoldForBlock(new BigDecimal(200));
    p.setBuyQty(new BigDecimal(500));
    p.setSellQty(new BigDecimal(300));
    assertEquals(new BigDecimal(200), p.netQty);
    // compareTo ignores scale, so 1200 matches however many decimal places positionQty carries.
    assertEquals(0, new BigDecimal(1200).compareTo(p.positionQty));
    assertEquals(0, new BigDecimal(1500).compareTo(p.assetQty)); // avail + selling 300 + on hold 200
    assertTrue(told.contains(QuoteField.Position));
    assertTrue(p.isValid);

    p.contractValue = 50.0;
    p.setRawAvgPrice(100);
    p.setNominal(102);
    // P/L is contract value 50 × (nominal 102 − raw average 100) × 200 = 20000.
    assertEquals(50 * 2 * 200, p.unrealizedPL, 1e-9);
    // A divisor of 100 turns the raw 100 into an average price of 1.0 but leaves the P/L at 20000.
    p.setPriceDivisor(100);
    assertEquals(1.0, p.avgPrice, 1e-9);
    assertEquals(50 * 2 * 200, p.unrealizedPL, 1e-9); // the raw price decides the P/L

    p.setAvailQty(BigDecimal.ZERO);
    // A zero available quantity alone makes the holding invalid, even though the buy and sell
    // quantities remain.
    assertFalse(p.isValid);
  }

  @Test
  public void mergeKeepsWhatTheUpdateLacks() {
    StockPosition p = new StockPosition("5", "5");
    p.setAvailQty(new BigDecimal(400));
    p.setPriceDivisor(100);
    StockPosition update = new StockPosition("5", "5");
    update.settledQty = new BigDecimal(800);
    // The update carries only settledQty, so availQty 400 and priceDivisor 100 survive the merge.
    p.mergeFrom(update);
    assertEquals(new BigDecimal(400), p.availQty);
    assertEquals(new BigDecimal(800), p.settledQty);
    assertEquals(100, p.priceDivisor, 0);
    // Looking up update in a HashSet of p finds it, so equal positions give equal hash codes.
    assertTrue(new HashSet<>(List.of(p)).contains(update)); // equal positions hash alike
    StockPosition other = new StockPosition("700", "700");
    other.availQty = BigDecimal.ONE;
    // other has a different symbol, so this merge leaves availQty at 400.
    p.mergeFrom(other);
    assertEquals(new BigDecimal(400), p.availQty);
  }
}
