/*
 * Checks the quote tables' formats: a null price gives an empty string, prices get three decimals,
 * net change gets a sign, percent change gets a % suffix, volume is scaled to millions, and a code
 * is either padded to five digits or loses its market suffix.
 */
package formatUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The quote tables' number and code formats. */
public class FormatterTest {
  @Test
  public void formatsPricesChangesVolumesAndCodes() {
    assertEquals("", Formatter.format(FormatType.TablePrice, null, Integer.MIN_VALUE));
    assertEquals("6.290", Formatter.format(FormatType.TablePrice, 6.29, Integer.MIN_VALUE));
    assertEquals("+0.050", Formatter.format(FormatType.NetChg, 0.05, Integer.MIN_VALUE));
    assertEquals("-1.25%", Formatter.format(FormatType.PctChg, -1.25, Integer.MIN_VALUE));
    // 1,250,000 is divided by a million to 1.25, kept at two decimals, and gets the M suffix.
    assertEquals("1.25M", Formatter.format(FormatType.Volume, 1_250_000, Integer.MIN_VALUE));
    assertEquals("00700", Formatter.format(FormatType.FormatSymbol, "700"));
    assertEquals("AAPL", Formatter.format(FormatType.FormatSymbol, "AAPL.US"));
  }
}
