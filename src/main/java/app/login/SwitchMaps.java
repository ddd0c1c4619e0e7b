/*
 * Holds four static int tables, filled once in the static initializer, that each turn an enum
 * ordinal into a case number starting at 1. One table is sized by ConnectionState's constant
 * count, one by FieldType's, and two by the lengths of the arrays that IndexMapper.table returns
 * for 3 and 46. Ordinals that are never written keep Java's default of 0, which differs from every
 * case number stored here.
 */
package app.login;

import mapping.IndexMapper;

import fieldCore.FieldType;
import fieldCore.ConnectionState;

/**
 * Abstract, with only static members, so the tables are reached through the class and no instance
 * is created to use them.
 */
public abstract class SwitchMaps {
    /**
     * Sized to ConnectionState's constant count. Each index below must be smaller than that count.
     */
    public static final int[] $SwitchMap$fieldCore$ConnectionState = new int[ConnectionState.values().length];
    /**
     * Like the other tables, each of these is final and assigned exactly once, inside the static
     * block below.
     */
    public static final int[] smallEnumSwitchMap;
    public static final int[] largeEnumSwitchMap;
    public static final int[] $SwitchMap$fieldCore$FieldType;

    static {
        // Each catch covers only NoSuchFieldError. A write past an array's end throws
        // ArrayIndexOutOfBoundsException, which is not caught here and makes class initialization
        // fail.
        try {
            // Ordinals 1, 4, 6, 5, 8 and 7 map to cases 1 to 6, so ConnectionState needs at least
            // 9 constants. Ordinals 0, 2 and 3 keep 0.
            $SwitchMap$fieldCore$ConnectionState[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$ConnectionState[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$ConnectionState[6] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$ConnectionState[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$ConnectionState[8] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$ConnectionState[7] = 6;
        } catch (NoSuchFieldError e) {}
        // Sized by IndexMapper.table(3). Ordinals 1, 2 and 0 map to cases 1, 2 and 3.
        smallEnumSwitchMap = new int[IndexMapper.table(3).length];
        try {
            // If the IndexMapper.table(3) array is longer than 3, entries from index 3 up stay 0.
            smallEnumSwitchMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            smallEnumSwitchMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            smallEnumSwitchMap[0] = 3;
        } catch (NoSuchFieldError e) {}
        // Sized by IndexMapper.table(46). The enum needs more than 44 constants, because ordinal
        // 44 is the highest one written.
        largeEnumSwitchMap = new int[IndexMapper.table(46).length];
        try {
            // There are 26 entries. For example, ordinal 26 gives case 1, ordinal 3 gives case 8
            // and ordinal 44 gives case 23. Unlisted ordinals such as 0, 4 or 43 return 0.
            largeEnumSwitchMap[26] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[38] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[14] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[39] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[15] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[37] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[13] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[3] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[24] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[1] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[17] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[2] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[20] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[5] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[7] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[9] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[33] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[41] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[40] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[42] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[19] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[22] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[44] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[36] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[32] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            largeEnumSwitchMap[35] = 26;
        } catch (NoSuchFieldError e) {}
        // The highest index written is 61, so FieldType needs at least 62 constants for this block
        // to finish.
        $SwitchMap$fieldCore$FieldType = new int[FieldType.values().length];
        try {
            // There are 23 entries. For example, ordinal 3 gives case 1, ordinal 61 gives case 16
            // and ordinal 30 gives case 23. Ordinals such as 0 or 60 return 0.
            $SwitchMap$fieldCore$FieldType[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[41] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[34] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[38] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[49] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[39] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[40] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[53] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinals 53, 54 and 55 map to consecutive cases 8, 9 and 10. Likewise, ordinals 28,
            // 29 and 30 below map to 21, 22 and 23.
            $SwitchMap$fieldCore$FieldType[54] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[55] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[48] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[37] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[35] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[36] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[50] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[61] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[27] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[32] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[33] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[31] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[28] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[29] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fieldCore$FieldType[30] = 23;
        } catch (NoSuchFieldError e) {}
    }
}
