/*
 * Holds two static lookup tables. stateIndex is sized to the length of IndexMapper.table(9), and
 * nothing in this class writes to it. The second table is indexed by QuoteField ordinal and gives
 * 27 chosen ordinals the distinct case numbers 1 to 27, so a switch can branch on a compact number
 * instead of on the ordinal. Every ordinal not listed reads 0.
 */
package app.broker.trade;

import fieldCore.QuoteField;

import mapping.IndexMapper;

public abstract class TradeStateMaps {
    /**
     * Java zero-fills new int arrays, so each slot reads 0 until some other code writes it.
     */
    public static final int[] stateIndex = new int[IndexMapper.table(9).length];
    /**
     * One slot per QuoteField constant, read as table[field.ordinal()]; only the ordinals assigned
     * in the static block map to a non-zero case.
     */
    public static final int[] $SwitchMap$fieldCore$QuoteField = new int[QuoteField.values().length];

    static {
        try {
            // Example: a field whose ordinal is 190 looks up case 1, and one at ordinal 513 looks
            // up case 27.
            $SwitchMap$fieldCore$QuoteField[190] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[376] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[194] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[211] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[164] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[165] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[491] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[504] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[527] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[528] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 192 maps to case 11; TradeRecordView switches on this same ordinal for its
            // price cell.
            $SwitchMap$fieldCore$QuoteField[192] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[534] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[426] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[239] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[500] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[501] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[521] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[502] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 517 maps to case 19; TradeRecordView uses this ordinal for its quantity
            // cell.
            $SwitchMap$fieldCore$QuoteField[517] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[503] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[530] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[839] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[496] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[497] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[511] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[193] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$QuoteField[513] = 27;
        } catch (NoSuchFieldError e) {}
    }
}
