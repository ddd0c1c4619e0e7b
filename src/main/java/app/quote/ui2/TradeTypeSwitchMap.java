/*
 * A static int table sized to TLogChartMode's value count. The initializer stores 1 at index 1 and
 * ignores NoSuchFieldError.
 */
package app.quote.ui2;

public abstract class TradeTypeSwitchMap {
    public static final int[] $SwitchMap$app$quote$ui2$TLogChartMode;

    static {
        $SwitchMap$app$quote$ui2$TLogChartMode = new int[TLogChartMode.values().length];
        try {
            $SwitchMap$app$quote$ui2$TLogChartMode[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
    }
}
