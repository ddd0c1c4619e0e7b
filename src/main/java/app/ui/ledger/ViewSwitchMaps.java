/*
 * Holds three lookup tables, filled once at class initialization, that turn a position in an enum
 * or IndexMapper table into a case number counted from 1, with 0 where there is no entry. modeMap
 * is sized from IndexMapper table 9, messageTypeMap from MessageType, and ledgerFieldMap from
 * QuoteField.
 */
package app.ui.ledger;

import fieldCore.QuoteField;

import mapping.IndexMapper;

import message.MessageType;

public abstract class ViewSwitchMaps
{
public static final int[] modeMap;
public static final int[] messageTypeMap;
public static final int[] ledgerFieldMap;

static {
    modeMap = new int[IndexMapper.table(9).length];
    try {
        // Each store has its own try, so a NoSuchFieldError drops only that entry. Every fixed
        // index must be below its array's length, because an out-of-range index is not caught.
        ViewSwitchMaps.modeMap[4] = 1;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    try {
        ViewSwitchMaps.modeMap[2] = 2;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    try {
        ViewSwitchMaps.modeMap[3] = 3;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    // Only MessageType ordinals 45 and 44 get case numbers. Every other message type reads 0.
    messageTypeMap = new int[MessageType.values().length];
    try {
        ViewSwitchMaps.messageTypeMap[45] = 1;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    try {
        ViewSwitchMaps.messageTypeMap[44] = 2;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    // values are QuoteField ordinals
    ledgerFieldMap = new int[QuoteField.values().length];
    try {
        ViewSwitchMaps.ledgerFieldMap[10] = 1;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    try {
        ViewSwitchMaps.ledgerFieldMap[175] = 2;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    try {
        ViewSwitchMaps.ledgerFieldMap[174] = 3;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    try {
        // Ordinals 201, 753 and 762 are the ones TransactionRow handles as the trade date, settle
        // date and reference number cells.
        ViewSwitchMaps.ledgerFieldMap[201] = 4;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    try {
        ViewSwitchMaps.ledgerFieldMap[753] = 5;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    try {
        ViewSwitchMaps.ledgerFieldMap[762] = 6;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
    try {
        ViewSwitchMaps.ledgerFieldMap[765] = 7;
    }
    catch (NoSuchFieldError noSuchFieldError) {}
}
}
