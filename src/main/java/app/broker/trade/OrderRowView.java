/*
 * Displays one order as a table row of text cells and keeps those cells in step with a live
 * OrderSnapshot. createCell stores the text views it builds in cells, matched by the column
 * field's ordinal. attach subscribes the row to a snapshot for the fields in columns.
 * onFieldChanged and refresh both write formatted text into those cells through bindColumn. A
 * change to one field can rewrite several cells, because bindColumn falls through from one case to
 * the next, and detaching goes through attach(null, ...), which finalize also calls.
 */
package app.broker.trade;

import rowview.BaseRowView;
import rowview.ColumnSpec;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.LabelId;

import dataCore.DataObserver;
import dataCore.DataSource;

import tablecells.RowViews;

import fieldCore.ThemeType;
import fieldCore.QuoteField;

import app.holding.OrderSnapshot;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import i18n.Language;

import mapping.IndexMapper;

import java.util.ArrayList;

public final class OrderRowView extends BaseRowView implements DataObserver
{
    /**
     * Text views captured by createCell; a view stays unset here until createCell sees its
     * column's ordinal.
     */
    public final RowViews              cells    = new RowViews();
    /**
     * Fields this row subscribes to in attach and binds, in this order, in refresh.
     */
    public final ArrayList<QuoteField> columns  = new ArrayList<>();
    /**
     * Snapshot currently observed, or null while detached; attach is the method that sets and
     * clears it.
     */
    public       OrderSnapshot         source   = null;

    public OrderRowView(Activity ctx, ViewGroup view)
    {
        super(ctx, view);
        // Layout mode 3 narrows the name area to width 55 on a single line.
        if(Config.layoutMode==3) {
            nameWidth = 55;
            nameLines = 1;
        }

        columns.clear();
        columns.add(QuoteField.InstrType);
        columns.add(QuoteField.Qty);
        columns.add(QuoteField.Price);
        columns.add(QuoteField.Origin);
        columns.add(QuoteField.SubmitTime);
        columns.add(QuoteField.RejectCode);
        columns.add(QuoteField.Description);
        columns.add(QuoteField.InputTime);
        columns.add(QuoteField.RemainQty);
        columns.add(QuoteField.ActionRemark);
        columns.add(QuoteField.Handler);
    }

    @Override
    public final View createCell(final int idx, final ColumnSpec col)
    {
        // The base class builds the view; this override only records the text views that
        // bindColumn later writes into.
        final View view = super.createCell(idx, col);
        switch (col.field.ordinal()) // case labels are QuoteField ordinals
        {
        case 523:
            cells.status = (TextView)view;
            break;
        case 192:
            cells.limitPrice = (TextView)view;
            break;
        case 530:
            cells.origin = (TextView)view;
            break;
        case 521:
            cells.inputTime = (TextView)view;
            // Wrapping cells may use up to two lines and end with an ellipsis when the text is
            // longer.
            cells.inputTime.setSingleLine(false);
            cells.inputTime.setMaxLines(2);
            cells.inputTime.setEllipsize(TextUtils.TruncateAt.END);
            break;
        case 516:
            cells.priceInfo = (TextView)view;
            cells.priceInfo.setSingleLine(false);
            cells.priceInfo.setMaxLines(2);
            cells.priceInfo.setEllipsize(TextUtils.TruncateAt.END);
            break;
        case 536:
            cells.submitTime = (TextView)view;
            cells.submitTime.setSingleLine(false);
            cells.submitTime.setMaxLines(2);
            cells.submitTime.setEllipsize(TextUtils.TruncateAt.END);
            break;
        case 524:
            cells.remark = (TextView)view;
            cells.remark.setSingleLine(false);
            cells.remark.setMaxLines(2);
            cells.remark.setEllipsize(TextUtils.TruncateAt.END);
            break;
        case 533:
            cells.reason = (TextView)view;
            break;
        case 534:
            cells.execQty = (TextView)view;
            break;
        case 532:
            cells.user = (TextView)view;
            break;
        }
        return view;
    }

    @Override
    public final void finalize() throws Throwable
    {
        // Detaching without a redraw removes this row from its snapshot's observers before the
        // object is finalized.
        attach(null, false);
        super.finalize();
    }

    @Override
    public final void refresh()
    {
        OrderSnapshot ord = this.source;
        if (ord == null) // provide default value
        {
            // A snapshot built from null is bound instead, so each cell is overwritten with what
            // such a snapshot holds rather than keeping the previous order's text.
            ord = new OrderSnapshot(null);
        }
        // Relayout is switched off for the whole loop of cell writes and switched back on only
        // after every column is bound.
        this.relayoutEnabled = false;
        for (QuoteField qid : columns)
        {
            bindColumn(qid, ord);
        }
        this.relayoutEnabled = true;
    }

    /**
     * Nothing is redrawn on a language change; the price info cell is built in English regardless
     * of the language.
     */
    @Override
    public final void applyLanguage(Language newLang)
    {
    }

    @Override
    public final void applyTheme(ThemeType theme)
    {
        super.applyTheme(theme);
    }

    public final void attach(final OrderSnapshot ord, boolean refreshView)
    {
        // The old source is unsubscribed first, so through this method the row observes at most
        // one snapshot; passing null only detaches.
        final DataSource old = this.source;
        if (old != null)
        {
            old.removeObserver(this);
            this.source = null;
        }
        if (ord != null)
        {
            this.source = ord;
            // The columns list tells the snapshot which fields this row wants change notices for.
            ord.addObserver(this, columns);
        }
        if(refreshView)redraw();
    }

    @Override
    public final void onFieldChanged(final DataSource src, final QuoteField qid)
    {
        // Changes from any other kind of source are ignored.
        if (src instanceof OrderSnapshot)
        {
            bindColumn(qid, (OrderSnapshot)src);
        }
    }

    public final void bindColumn(final QuoteField qid, final OrderSnapshot ord)
    {
        // A null order or QuoteField.None writes nothing.
        if (ord == null || qid == QuoteField.None)
        {
            return;
        }
        // case labels are QuoteField ordinals; several columns fall through to update the following cells too
        switch (qid.ordinal())
        {
        case 534:
        {
            // A zero or negative executed quantity shows as an empty cell.
            final String val = ord.execQty > 0
                    ? Formatter.format(FormatType.ExecQty, Long.valueOf(ord.execQty), Integer.MIN_VALUE) : "";
            setCellText(cells.execQty, val);
            // After the executed quantity, the row also binds QuoteField.Price, so whatever cell
            // that field's case writes follows the new quantity.
            bindColumn(QuoteField.Price, ord);
            return;
        }
        // From this case the chain writes origin, submit time, user, price info, input time,
        // reason and remark before returning, so a change here rewrites seven cells; each later
        // label enters the same chain further down and writes fewer.
        case 530:
            setCellText(cells.origin, Formatter.format(FormatType.Origin, ord.origin));
            // fall through
        case 536:
            setCellText(cells.submitTime, Formatter.format(FormatType.InstrTime, ord.submitTime));
            // fall through
        case 532:
            setCellText(cells.user, ord.user);
            // fall through
        case 516:
        {
            // Price info text is always produced with English for both language arguments.
            final Language lang = Language.English;
            setCellText(cells.priceInfo, ord.priceInfo.getText(lang, lang));
        }
            // fall through
        case 521:
            setCellText(cells.inputTime, Formatter.format(FormatType.InstrTime, ord.inputTime));
            // fall through
        case 533:
            setCellText(cells.reason, ord.reason, StyleKind.StyleVal);
            // fall through
        case 512:
        case 524:
        {
            String strActRemark;
            // Example: with a partial cancel quantity of 200, the remark reads the
            // deleted-from-server label, then in brackets the partial-cancel label and, in
            // parentheses, the formatted 200 followed by the fail label.
            if (ord.partialCancelQty > 0)
            {
                strActRemark = UiUtil
                        .getString(LabelId.LBL_INSTRTYPE_DEL_FROM_SVR) +
                        " [" + UiUtil.getString(LabelId.LBL_INSTRTYPE_PARTIAL_CANCEL) + " (" +
                        Formatter.format(FormatType.FormatQty, ord.partialCancelQty, Integer.MIN_VALUE)
                        + " " + UiUtil.getString(LabelId.LBL_INSTRTYPE_FAIL) + ")]";
            }
            else
            {
                // Without a partial cancel, the remark is the label of remarkType, or empty if
                // that type has none.
                strActRemark = getInstrTypeLabel(ord.remarkType);
            }
            setCellText(cells.remark, strActRemark, StyleKind.StyleVal);
            return;
        }
        case 192:
        case 523:
        {
            final int type = ord.instrType;
            // The limit price is empty for instruction types 4 and 1 and when execQty is negative;
            // otherwise non-blank limitPriceText wins and the numeric limitPrice is the fallback.
            // Example: type 2, execQty 0, blank text and limitPrice 10.5 give the table-price
            // format of 10.5.
            final String val = type != 4 && type != 1 && ord.execQty >= 0
                    ? !UiUtil.isBlank(ord.limitPriceText) ? Formatter.formatNumber(ord.limitPriceText, (short)1)
                    : Formatter.format(FormatType.TablePrice, Double.valueOf(ord.limitPrice), Integer.MIN_VALUE)
                    : "";
            setCellText(cells.limitPrice, val, StyleKind.StyleVal);
            // The status cell gets the label of instrType and is rewritten together with the limit
            // price whichever of the two fields changed.
            setCellText(cells.status, getInstrTypeLabel(ord.instrType), StyleKind.StyleVal);
            return;
        }
        // Other fields have no cell in this row and are ignored.
        default:
            return;
        }
    }

    // label text of an instruction type, empty when the type has no label
    private static String getInstrTypeLabel(final int instrType)
    {
        final int label;
        // Instruction types are first mapped through IndexMapper.toIndex; indexes 9 and 10, 12 and
        // 23, and 30 and 34 share a label.
        switch (IndexMapper.toIndex(instrType))
        {
        case 1:
            label = LabelId.LBL_INSTRTYPE_NEW;
            break;
        case 2:
            label = LabelId.LBL_INSTRTYPE_NEW_SPECIAL;
            break;
        case 3:
            label = LabelId.LBL_INSTRTYPE_CANCEL;
            break;
        case 4:
            label = LabelId.LBL_INSTRTYPE_CHANGE;
            break;
        case 5:
            label = LabelId.LBL_INSTRTYPE_AMEND_PT;
            break;
        case 6:
            label = LabelId.LBL_INSTRTYPE_AMEND_ACCT;
            break;
        case 7:
            label = LabelId.LBL_INSTRTYPE_NEW_INACT;
            break;
        case 8:
            label = LabelId.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
            break;
        case 9:
        case 10:
            label = LabelId.LBL_INSTRTYPE_NEW_STOP;
            break;
        case 11:
            label = LabelId.LBL_INSTRTYPE_ACTIVATE;
            break;
        case 12:
        case 23:
            label = LabelId.LBL_INSTRTYPE_IN_MKT;
            break;
        case 13:
            label = LabelId.LBL_INSTRTYPE_INACTIVATE;
            break;
        case 14:
            label = LabelId.LBL_INSTRTYPE_DELETE;
            break;
        case 15:
            label = LabelId.LBL_INSTRTYPE_TRANSFERED;
            break;
        case 16:
            label = LabelId.LBL_INSTRTYPE_AO_CANCEL;
            break;
        case 17:
            label = LabelId.LBL_INSTRTYPE_AO_TO_LIMIT;
            break;
        case 18:
            label = LabelId.LBL_INSTRTYPE_IGNORE_SUB;
            break;
        case 19:
            label = LabelId.LBL_INSTRTYPE_SYS_MODIFIED;
            break;
        case 20:
            label = LabelId.LBL_INSTRTYPE_SYS_DELETED;
            break;
        case 21:
            label = LabelId.LBL_INSTRTYPE_DEL_BY_RECOVER;
            break;
        case 22:
            label = LabelId.LBL_INSTRTYPE_TRADED;
            break;
        case 24:
            label = LabelId.LBL_INSTRTYPE_MODIFIED;
            break;
        case 25:
            label = LabelId.LBL_INSTRTYPE_DEL_FROM_MKT;
            break;
        case 26:
            label = LabelId.LBL_INSTRTYPE_DEL_FROM_SVR;
            break;
        case 27:
            label = LabelId.LBL_INSTRTYPE_MKT_DELETE;
            break;
        case 28:
            label = LabelId.LBL_INSTRTYPE_STOP_IN_MKT;
            break;
        case 29:
            label = LabelId.LBL_INSTRTYPE_STOP_IN_SVR;
            break;
        case 30:
        case 34:
            label = LabelId.LBL_INSTRTYPE_FAIL;
            break;
        case 31:
            label = LabelId.LBL_INSTRTYPE_FAIL_NEW;
            break;
        case 32:
            label = LabelId.LBL_INSTRTYPE_FAIL_MODIFY;
            break;
        case 33:
            label = LabelId.LBL_INSTRTYPE_FAIL_DELETE;
            break;
        default:
            // Integer.MIN_VALUE marks an index with no label, which becomes an empty string below.
            label = Integer.MIN_VALUE;
            break;
        }
        return label != Integer.MIN_VALUE ? UiUtil.getString(label) : "";
    }
}
