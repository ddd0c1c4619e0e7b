/*
 * Holds two lookup tables that turn enum positions into small case numbers; both are built once,
 * when the class loads. Each table is sized to its enum's value count and indexed by ordinal. A
 * slot that is never assigned stays 0, a value no assigned case uses. Each assignment sits in its
 * own try block that catches NoSuchFieldError, so a failure on one entry leaves that slot at 0
 * while the other slots are still filled.
 */
package app.quote.ui2;

import android.graphics.Paint;

import fieldCore.QuoteField;

public abstract class EnumSwitchMap
{
    /**
     * RIGHT maps to 1 and CENTER to 2. Every other alignment, LEFT included, reads 0.
     */
    public static final int[] $SwitchMap$android$graphics$Paint$Align = new int[Paint.Align.values().length];
    public static final int[] $SwitchMap$fieldCore$QuoteField;

    static
    {
        try
        {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.RIGHT.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.CENTER.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        // This table is filled at fixed ordinal positions rather than through named constants, so
        // its meaning depends on the declaration order of QuoteField. Eleven positions map to the
        // cases 1 through 11.
        $SwitchMap$fieldCore$QuoteField = new int[QuoteField.values().length];

        try
        {
            $SwitchMap$fieldCore$QuoteField[201] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$fieldCore$QuoteField[242] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$fieldCore$QuoteField[243] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$fieldCore$QuoteField[247] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$fieldCore$QuoteField[229] = 5;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$fieldCore$QuoteField[257] = 6;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$fieldCore$QuoteField[251] = 7;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$fieldCore$QuoteField[369] = 8;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$fieldCore$QuoteField[368] = 9;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$fieldCore$QuoteField[208] = 10;
        }
        catch (NoSuchFieldError nosuchfielderror) {}

        try
        {
            $SwitchMap$fieldCore$QuoteField[134] = 11;
        }
        catch (NoSuchFieldError nosuchfielderror) {}
    }
}
