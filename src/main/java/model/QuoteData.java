package model;

import dataCore.DataSource;

import fieldCore.QuoteField;

/**
 * The account's quote usage: quotes asked for (header), the free quota and what is left of it,
 * and the charged quota and its use. Filled from the quote stream's meter answers.
 */
public class QuoteData extends DataSource {
  public int headerCount;
  public int freeSubCount;
  public int freeCount;
  public int chargeSubCount;
  public int chargeCount;
  /** Free quotes left at which the meter reminds the user. */
  public int freeRemind1;
  public int freeRemind2;
  /** Free use only: there is no charged quota. */
  public boolean freeMode;
  /** The free quota is used up: quotes are charged. */
  public boolean chargeMode;

  /** Quotes are charged, or few free ones are left. */
  public boolean needsRemind() {
    return !freeMode && (chargeCount > 0 || freeCount <= freeRemind1);
  }

  @Override
  protected QuoteField fieldFor(String key) {
    switch (key) {
      case "headerCount":
        return QuoteField.Accumulate;
      case "freeSubCount":
        return QuoteField.FreeTotal;
      case "freeCount":
        return QuoteField.FreeLeft;
      case "chargeSubCount":
        return QuoteField.ChargeTotal;
      case "chargeCount":
        return QuoteField.ChargeUsed;
      default:
        return super.fieldFor(key);
    }
  }
}
