package app.quote.ui2;

import fieldCore.QuoteField;

/**
 * Sized by TLogChartMode, so index 1, TLogChartModeHorizontal, maps to 1 and every other mode
 * stays 0.
 */
public abstract class TradeTypeSwitchMap {
    public static final int[] $SwitchMap$fieldCore$QuoteField;

    static {
        int[] quoteFieldMap = new int[QuoteField.values().length];
        try {
            quoteFieldMap[131] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$fieldCore$QuoteField = new int[TLogChartMode.values().length];
        try {
            $SwitchMap$fieldCore$QuoteField[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
    }
}
