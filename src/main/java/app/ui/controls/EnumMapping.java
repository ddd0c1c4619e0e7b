/*
 * Fills three static int tables once, when the class initialises, so that switch code can turn an
 * ordinal or index into a small case number. Each table is sized from the length of an external
 * table or of the QuoteField values, and each store sets one slot; a slot that is not set stays 0.
 * Each store sits in its own try block catching NoSuchFieldError. An out-of-range index would
 * throw ArrayIndexOutOfBoundsException instead, which none of them catch, so class initialisation
 * would fail. Because of that, every index written must stay below its table's length.
 */
package app.ui.controls;

import mapping.IndexMapper;
import fieldCore.QuoteField;

// Switch lookup tables indexed by ordinal.
public abstract class EnumMapping {
	/**
	 * Slots 1 and 2 map to themselves, slot 0 maps to 3, and any further slot reads 0.
	 */
	public static final int[] kindMap = new int[IndexMapper.table(3).length];
	/**
	 * Slots 1 to 5 map to themselves, but slots 6 to 12 are reordered; for example slot 8 gives 6
	 * and slot 9 gives 12. The highest index written, 12, requires at least 13 entries.
	 */
	public static final int[] typeMap = new int[IndexMapper.table(13).length];
	/**
	 * Left unassigned at its declaration; the static block sets it once, after kindMap and typeMap
	 * are filled.
	 */
	public static final int[] fieldMap;
	static {
		try {
			EnumMapping.kindMap[1] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.kindMap[2] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.kindMap[0] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[1] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[2] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[3] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[4] = 4;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[5] = 5;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[8] = 6;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[6] = 7;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[7] = 8;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[11] = 9;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[10] = 10;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[12] = 11;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.typeMap[9] = 12;
		} catch (NoSuchFieldError noSuchFieldError) {}
		// Only the length of values() is used; the largest index written below, 397, needs more
		// than 397 QuoteField constants.
		fieldMap = new int[QuoteField.values().length];
		try {
			// Case numbers 1 to 50 are handed out in the order of the statements, not in index
			// order, so index 229 gets 1 while the lower index 197 gets 42. Code indexing this
			// table with an ordinal not listed here reads 0.
			EnumMapping.fieldMap[229] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[242] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[243] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[247] = 4;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[237] = 5;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[238] = 6;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[230] = 7;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[239] = 8;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			// Neighbouring indices can get reversed numbers, so 289 gives 9 and 288 gives 10, and
			// later 397 gives 11 and 396 gives 12.
			EnumMapping.fieldMap[289] = 9;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[288] = 10;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[397] = 11;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[396] = 12;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[268] = 13;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[269] = 14;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[382] = 15;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[274] = 16;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[276] = 17;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[282] = 18;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[258] = 19;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[251] = 20;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[368] = 21;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[223] = 22;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[259] = 23;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[257] = 24;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[369] = 25;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[286] = 26;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[287] = 27;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[211] = 28;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[375] = 29;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[285] = 30;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[284] = 31;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[275] = 32;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[277] = 33;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[233] = 34;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[203] = 35;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[328] = 36;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[325] = 37;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[326] = 38;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[332] = 39;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[333] = 40;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[343] = 41;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[197] = 42;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[344] = 43;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[346] = 44;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[320] = 45;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[322] = 46;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[272] = 47;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[335] = 48;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			EnumMapping.fieldMap[204] = 49;
		} catch (NoSuchFieldError noSuchFieldError) {}
		try {
			// Index 329 takes the last number, 50; a new entry needs a number not yet used so that
			// switch cases on it stay distinct.
			EnumMapping.fieldMap[329] = 50;
		} catch (NoSuchFieldError noSuchFieldError) {}
	}
}
