/*
 * Shows one ledger transaction as a row of cells and keeps it current by observing two sources. A
 * HoldingEntry supplies nine detail fields, and a DataContext supplies the index-type image.
 * createCell stores each new cell in views by QuoteField ordinal, and fillField later writes the
 * matching entry value into that cell. bindData swaps the observed sources, refresh repaints every
 * listed field, and onFieldChanged repaints only the field that changed. Language and theme
 * changes refill just the cells whose text depends on them.
 */
package app.ui.ledger;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.holding.HoldingEntry;

import app.login.LabelId;

import dataCore.DataObserver;
import dataCore.DataSource;

import fieldCore.ThemeType;
import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import i18n.Language;

import java.util.ArrayList;

import mapping.IndexMapper;

import quoteModel.DataContext;

import rowview.BaseRowView;
import rowview.ColumnSpec;

import viewholder.TransactionRowViews;

public final class TransactionRow
extends BaseRowView
implements DataObserver
{
public final TransactionRowViews views;
public final ArrayList indexFields;
public final ArrayList detailFields;
public HoldingEntry transaction;
public DataContext quote;
@Override
public final View createCell(final int index,final ColumnSpec spec)
{
final View bindCell=super.createCell(index,spec);
// cases are QuoteField ordinals
switch(spec.field.ordinal())
{
case 201:
{
views.tradeDateView=(TextView)bindCell;
break;
}
case 527:
{
views.stockCodeView=(TextView)bindCell;
break;
}
case 516:
{
views.descriptionView=(TextView)bindCell;
// The description wraps onto two lines, while the other cells keep their default layout.
views.descriptionView.setLines(2);
views.descriptionView.setSingleLine(false);
break;
}
case 534:
{
views.qtyView=(TextView)bindCell;
break;
}
case 376:
{
views.indexImage=(ImageView)bindCell;
break;
}
case 762:
{
views.refNoView=(TextView)bindCell;
break;
}
case 752:
{
views.trTypeView=(TextView)bindCell;
break;
}
case 755:
{
views.withdrawView=(TextView)bindCell;
break;
}
case 754:
{
views.depositView=(TextView)bindCell;
break;
}
case 753:
{
views.settleDateView=(TextView)bindCell;
break;
}
}
return bindCell;
}
public TransactionRow(final Activity activity,final ViewGroup group)
{
super(activity,group);
this.views=new TransactionRowViews(0);
this.indexFields=new ArrayList();
this.detailFields=new ArrayList();
this.transaction=null;
this.quote=null;
this.indexFields.clear();
// These lists are passed to addObserver in bindData, so they decide which changes reach
// onFieldChanged. refresh also walks them in this order.
this.indexFields.add(QuoteField.IndexType);
this.detailFields.clear();
this.detailFields.add(QuoteField.TradeDate);
this.detailFields.add(QuoteField.SettleDate);
this.detailFields.add(QuoteField.RefNo);
this.detailFields.add(QuoteField.StockCode);
this.detailFields.add(QuoteField.TrType);
this.detailFields.add(QuoteField.Qty);
this.detailFields.add(QuoteField.Description);
this.detailFields.add(QuoteField.Deposit);
this.detailFields.add(QuoteField.Withdraw);
}
@Override
public final void finalize()
throws Throwable
{
// Passing nulls with refreshNow false detaches both sources without redrawing.
this.bindData(null,null,false);
super.finalize();
}
@Override
public final void refresh()
{
// updating stays false while cells are filled and becomes true only after both loops finish.
this.updating=false;
HoldingEntry holdingTransaction;
if((holdingTransaction=this.transaction)==null)
{
// fillField ignores a null entry, so a placeholder entry is used when nothing is bound and every
// detail field is still processed.
holdingTransaction=new HoldingEntry("",Long.MIN_VALUE);
}
for(final QuoteField field:(ArrayList<QuoteField>)this.detailFields)
{
this.fillField(field,holdingTransaction);
}
this.updating=false;
DataContext quote;
if((quote=this.quote)==null)
{
quote=new DataContext("");
}
for(final QuoteField field:(ArrayList<QuoteField>)this.indexFields)
{
// Ordinal 376 (IndexType) is the only index field with an image cell, so None and any other field
// are skipped.
if((field==QuoteField.None)||(field.ordinal()!=376))
{
continue;
}
this.setCellStyle((ImageView)this.views.indexImage,StyleKind.IndexType,quote.indexType);
}
this.updating=true;
}
@Override
public final void applyLanguage(final Language language)
{
// fillField returns at once on a null transaction, so a language change does not touch these cells
// when nothing is bound.
this.fillField(QuoteField.TrType,this.transaction);
this.fillField(QuoteField.Description,this.transaction);
}
@Override
public final void applyTheme(final ThemeType theme)
{
// Only the amount cells depend on the order theme.
super.applyTheme(theme);
this.fillField(QuoteField.Deposit,this.transaction);
this.fillField(QuoteField.Withdraw,this.transaction);
}
public final void bindData(final HoldingEntry holdingEntry,final DataContext dataContext,final boolean refreshNow)
{
// Old sources are detached first, so a row observes at most one entry and one context. Passing
// null only detaches.
if(this.transaction!=null)
{
this.transaction.removeObserver(this);
this.transaction=null;
}
if(holdingEntry!=null)
{
this.transaction=holdingEntry;
this.transaction.addObserver(this,this.detailFields);
}
if(this.quote!=null)
{
this.quote.removeObserver(this);
this.quote=null;
}
if(dataContext!=null)
{
(this.quote=dataContext).addObserver(this,this.indexFields);
}
// Rebinding without refreshNow leaves the cells showing old values until the next refresh.
if(refreshNow)
{
this.redraw();
}
}
@Override
public final void onFieldChanged(final DataSource dataSource,final QuoteField field)
{
// Only HoldingEntry notifications are repainted here. Changes from other sources appear at the
// next refresh.
if(dataSource instanceof HoldingEntry)
{
this.fillField(field,(HoldingEntry)dataSource);
}
}
public final void fillField(final QuoteField quoteField,final HoldingEntry holdingEntry)
{
if((holdingEntry!=null)&&(quoteField!=QuoteField.None))
{
// Masking blanks the reference number, settle date, type and trade date. Amounts, quantity,
// description and stock code are still shown.
final boolean masked=holdingEntry.masked;
final StyleKind styleKind=StyleKind.StyleDownOnly;
TextView textView;
switch(quoteField.ordinal())
{
default:
return;
case 762:
{
textView=views.refNoView;
String refNo;
if(masked)
{
refNo="";
}
else
{
refNo=holdingEntry.refNo;
}
this.setCellText(textView,refNo);
return;
}
case 753:
{
textView=views.settleDateView;
String formatDate;
if(masked)
{
formatDate="";
}
else
{
formatDate=Formatter.format(FormatType.Date,holdingEntry.settleDate);
}
this.setCellText(textView,formatDate);
return;
}
case 752:
{
textView=views.trTypeView;
String string;
if(masked)
{
string="";
}
else
{
final int trType=holdingEntry.trType;
int labelId;
// The raw type is mapped to an index and then grouped. For example, indexes 1 and 8 both show the
// deposit label, and an index with no label leaves the cell blank.
switch(IndexMapper.toIndex(trType))
{
case 1:
case 8:
{
labelId=LabelId.LBL_TRANSTYPE_DEPOSIT;
break;
}
case 2:
case 9:
{
labelId=LabelId.LBL_TRANSTYPE_HOLD;
break;
}
case 3:
case 10:
{
labelId=LabelId.LBL_TRANSTYPE_RELEASE;
break;
}
case 4:
case 11:
{
labelId=LabelId.LBL_TRANSTYPE_WITHDRAW;
break;
}
case 5:
{
labelId=LabelId.LBL_TRANSTYPE_INTEREST_ADJ;
break;
}
case 6:
{
labelId=LabelId.LBL_TRANSTYPE_CREDIT_INTEREST;
break;
}
case 7:
{
labelId=LabelId.LBL_TRANSTYPE_DEBIT_INTEREST;
break;
}
case 12:
{
labelId=LabelId.LBL_TRANSTYPE_CIA_DEPOSIT;
break;
}
case 13:
{
labelId=LabelId.LBL_TRANSTYPE_CIA_WITHDRAW;
break;
}
case 14:
case 15:
case 16:
case 17:
case 18:
case 19:
case 26:
case 27:
{
labelId=LabelId.LBL_TRANSTYPE_ENTITLEMENT;
break;
}
case 20:
{
labelId=LabelId.LBL_TRANSTYPE_RETURN_BORROWING;
break;
}
case 21:
{
labelId=LabelId.LBL_TRANSTYPE_SBL_PENALTY;
break;
}
case 22:
{
labelId=LabelId.LBL_TRANSTYPE_STOCK_BORROW;
break;
}
case 23:
{
labelId=LabelId.LBL_TRANSTYPE_STOCK_RETURN;
break;
}
case 24:
{
labelId=LabelId.LBL_TRANSTYPE_SBL_EXTEND_CONTRACT;
break;
}
case 25:
{
labelId=LabelId.LBL_TRANSTYPE_STOCK_LENDING;
break;
}
case 28:
{
labelId=LabelId.LBL_TRANSTYPE_PREIODICAL_FEE;
break;
}
case 29:
{
labelId=LabelId.LBL_TRANSTYPE_BUY;
break;
}
case 30:
{
labelId=LabelId.LBL_TRANSTYPE_SELL;
break;
}
case 31:
case 32:
{
labelId=LabelId.LBL_TRANSTYPE_MORTGAGE;
break;
}
default:
{
// Integer.MIN_VALUE marks that no label matched, and the check below turns it into empty text.
labelId=Integer.MIN_VALUE;
break;
}
}
if(labelId==Integer.MIN_VALUE)
{
string="";
}
else
{
string=UiUtil.getString(labelId);
}
}
this.setCellText(textView,string);
return;
}
case 755:
{
textView=views.withdrawView;
// The raw amount is passed with its text so that setValueText can style the cell by value using
// StyleDownOnly.
this.setValueText(textView,Formatter.format(FormatType.Withdraw,holdingEntry.withdraw,Integer.MIN_VALUE),styleKind,holdingEntry.withdraw,false);
return;
}
case 754:
{
textView=views.depositView;
this.setValueText(textView,Formatter.format(FormatType.Deposit,holdingEntry.deposit,Integer.MIN_VALUE),styleKind,holdingEntry.deposit,false);
return;
}
case 534:
{
textView=views.qtyView;
this.setCellText(textView,Formatter.format(FormatType.FormatQty,holdingEntry.qty,Integer.MIN_VALUE));
return;
}
case 516:
{
textView=views.descriptionView;
// The text depends on the app's current language, which is why applyLanguage refills this cell.
this.setCellText(textView,holdingEntry.description.getText(this.appContext.language,Language.English));
return;
}
case 527:
{
textView=views.stockCodeView;
this.setCellText(textView,holdingEntry.stockCode);
return;
}
case 201:
{
textView=views.tradeDateView;
String formatDate;
if(masked)
{
formatDate="";
}
else
{
formatDate=Formatter.format(FormatType.Date,holdingEntry.tradeDate);
}
this.setCellText(textView,formatDate);
return;
}
}
}
}
}
