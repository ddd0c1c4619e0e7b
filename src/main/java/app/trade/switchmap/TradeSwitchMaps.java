/*
 * Builds three lookup tables that turn a position in an enum or IndexMapper table into a case
 * number counted from 1, with 0 in every slot that has no entry. tradeFieldMap is indexed by
 * QuoteField ordinal and gets 15 entries. kindMap and typeMap are sized from IndexMapper tables 9
 * and 54 and get one and three entries. Every entry is written once, during class initialization,
 * before any code can read the arrays.
 */
package app.trade.switchmap;

import fieldCore.QuoteField;

import mapping.IndexMapper;

public abstract class TradeSwitchMaps
{
public static final int[] tradeFieldMap=new int[QuoteField.values().length];
public static final int[] kindMap;
public static final int[] typeMap;
static
{
// values are QuoteField ordinals
try
{
// Each store sits in its own try, so a NoSuchFieldError skips only that entry. An
// ArrayIndexOutOfBoundsException is not caught, so QuoteField must have more than 341 constants
// for initialization to succeed.
tradeFieldMap[190]=1;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[194]=2;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[340]=3;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[341]=4;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[256]=5;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[299]=6;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[300]=7;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[245]=8;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[249]=9;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[301]=10;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[314]=11;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[303]=12;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[304]=13;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[302]=14;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
tradeFieldMap[127]=15;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
// Shares IndexMapper table 9 with ViewSwitchMaps.modeMap, so both arrays have the same length.
kindMap=new int[IndexMapper.table(9).length];
try
{
kindMap[3]=1;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
typeMap=new int[IndexMapper.table(54).length];
try
{
typeMap[22]=1;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
typeMap[21]=2;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
try
{
typeMap[11]=3;
}
catch(final NoSuchFieldError noSuchFieldError)
{
}
}
}
