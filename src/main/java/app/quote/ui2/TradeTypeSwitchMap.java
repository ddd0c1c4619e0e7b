package app.quote.ui2;

import fieldCore.QuoteField;

/**
 * Sized by TLogChartMode, so index 1, TLogChartModeHorizontal, maps to 1 and every other mode
 * stays 0.
 */
public abstract class TradeTypeSwitchMap {
    public static final int[] $SwitchMap$app$types$QuoteField;

    static {
        int[] quoteFieldMap = new int[QuoteField.values().length];
        try {
            quoteFieldMap[131] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app$types$QuoteField = new int[TLogChartMode.values().length];
        try {
            $SwitchMap$app$types$QuoteField[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
    }
}
