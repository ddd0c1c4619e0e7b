/*
 * Serves as a value key: equals and hashCode both use all three parts. accountId may be null, so
 * two keys without an account match each other but never a key that has one.
 */
package keyCore;

import java.util.Objects;

/** Identifies a holding: stock code, market code and, when given, the account. */
public final class PositionKey {
  private final String stockCode;
  private final String marketCode;
  private final String accountId;

  public PositionKey(String stockCode, String marketCode) {
    this(stockCode, marketCode, null);
  }

  public PositionKey(String stockCode, String marketCode, String accountId) {
    this.stockCode = stockCode;
    this.marketCode = marketCode;
    this.accountId = accountId;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof PositionKey)) {
      return false;
    }
    PositionKey other = (PositionKey) obj;
    // stockCode and marketCode are compared with equals on this key, so they must be non-null
    // here.
    return stockCode.equals(other.stockCode) && marketCode.equals(other.marketCode)
        && Objects.equals(accountId, other.accountId);
  }

  @Override
  public int hashCode() {
    // Hashes the same three parts equals compares, so equal keys land in the same bucket.
    return Objects.hash(stockCode, marketCode, accountId);
  }
}
