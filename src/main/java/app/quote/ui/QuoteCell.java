/*
 * A list row that shows one futures quote across four column pages and keeps the cells current as
 * the bound DataContext changes. The constructor fills one field list per page, and page selects
 * which list refresh walks and which list bindQuote registers with the quote. createCell stores
 * each column view in views, matched on the column field's ordinal. updateField matches the same
 * ordinals to format a value and write it into the stored view. Live changes come through
 * onFieldChanged, which redraws only the changed field, while refresh, applyTheme and bindQuote
 * redraw the whole page with highlightChanges cleared for the pass.
 */
package app.quote.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.LabelId;
import app.login.R;

import com.taltelin.mobilecore.customctrl.CustEditText;

import dataCore.DataObserver;
import dataCore.DataSource;

import fieldCore.ThemeType;
import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import i18n.Language;

import quoteModel.DataContext;

import rowview.BaseRowView;
import rowview.ColumnSpec;

import textutil.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class QuoteCell extends BaseRowView implements DataObserver {

   /**
    * Page 0 fields: the order refresh updates them in, and the set bindQuote registers for that
    * page.
    */
   public final ArrayList basicFields = new ArrayList<>();
   public final ArrayList volumeFields = new ArrayList<>();
   public final ArrayList tradeFields = new ArrayList<>();
   public final ArrayList lifeFields = new ArrayList<>();
   /**
    * The bound quote, or null when unbound; updateField returns at once for a null quote.
    */
   public DataContext quote;
   /**
    * Price decimals used by every price format and by roundDown; bindQuote stores 0 for any
    * non-positive input.
    */
   public int decimals = 0;
   public final QuoteViews views = new QuoteViews();

   public QuoteCell(final Activity activity, final ViewGroup parent) {
      super(activity, parent);

      // Display mode 3 switches to the small font with a row height of 40 and one line per row.
      if (appContext.displayMode == 3) {
         // small font
         fontSize = R.string.fontsize_small;
         rowHeight = 40;
         rowLines = 1;
      }

      // Each list is cleared before it is filled, so it holds exactly the fields added here.
      basicFields.clear();
      basicFields.add(QuoteField.Nominal);
      basicFields.add(QuoteField.PrevClose);
      basicFields.add(QuoteField.Open);
      basicFields.add(QuoteField.High);
      basicFields.add(QuoteField.Low);
      basicFields.add(QuoteField.Value);

      // Page 1: bid/ask, nominal and volume fields with their flag fields.
      volumeFields.clear();
      volumeFields.add(QuoteField.LongName);
      volumeFields.add(QuoteField.ATFlagBid);
      volumeFields.add(QuoteField.BidPrice);
      volumeFields.add(QuoteField.BidQty);
      volumeFields.add(QuoteField.ATFlagAsk);
      volumeFields.add(QuoteField.AskPrice);
      volumeFields.add(QuoteField.AskQty);
      volumeFields.add(QuoteField.SettleFlagNominal);
      volumeFields.add(QuoteField.Nominal);
      volumeFields.add(QuoteField.PrevClose);
      volumeFields.add(QuoteField.LastQty0);
      volumeFields.add(QuoteField.Premium);
      volumeFields.add(QuoteField.Volume);

      // Page 2: the three recent trades plus previous close, open, high and low.
      tradeFields.clear();
      tradeFields.add(QuoteField.LongName);
      tradeFields.add(QuoteField.LastPrice1);
      tradeFields.add(QuoteField.LastQty1);
      tradeFields.add(QuoteField.LastPrice2);
      tradeFields.add(QuoteField.LastQty2);
      tradeFields.add(QuoteField.LastPrice3);
      tradeFields.add(QuoteField.LastQty3);
      tradeFields.add(QuoteField.SettleFlagPrevCls);
      tradeFields.add(QuoteField.PrevClose);
      tradeFields.add(QuoteField.CalFlagOpen);
      tradeFields.add(QuoteField.Open);
      tradeFields.add(QuoteField.High);
      tradeFields.add(QuoteField.Low);

      // Page 3: lifetime range, volume, open interest, expiry and trade counts.
      lifeFields.clear();
      lifeFields.add(QuoteField.LongName);
      lifeFields.add(QuoteField.LifeHigh);
      lifeFields.add(QuoteField.LifeLow);
      lifeFields.add(QuoteField.PrevVol);
      lifeFields.add(QuoteField.VolNetChg);
      lifeFields.add(QuoteField.OpenInterest);
      lifeFields.add(QuoteField.OIChg);
      lifeFields.add(QuoteField.ExpiryDate);
      lifeFields.add(QuoteField.NumOfTrade);
      lifeFields.add(QuoteField.VolPerTrade);
   }

   /** The columns of the page shown. */
   @Override
   public List<ColumnSpec> getColumns() {
      return QuoteViews.columns(page);
   }

   /**
    * Returns the value of a double rounded down to the specified number of decimal places.
    *
    * @param digits Number of decimal places.
    * @param value  Value of a double type.
    *
    * @return A rounded down value of double.
    */
   public static double roundDown(final int digits, final double value) {
      // NaN and any negative digit count, Integer.MIN_VALUE included, return the value unchanged.
      if (!Double.isNaN(value) && digits != Integer.MIN_VALUE && digits >= 0) {
         // Double.toString gives the shortest decimal form, so 1.1 is truncated as 1.1 and not as
         // its binary expansion; e.g. digits 2 gives 3.14 for 3.14159 and -2.56 for -2.567, since
         // DOWN truncates toward zero.
         return new BigDecimal(Double.toString(value)).setScale(digits, RoundingMode.DOWN)
               .doubleValue();
      }

      return value;
   }

   /**
    * Keeps the views of the quote columns as they are created.
    *
    * @param id   The column index.
    * @param spec The specification of the column.
    */
   @Override
   public final View createCell(final int id, final ColumnSpec spec) {
      // The base class builds the view; the switch records it, and only the bracket and
      // month-label cases also set text.
      final View target = super.createCell(id, spec);

      // cases are ordinals of the column's field
      switch (spec.field.ordinal()) {
         case 0:
            // Columns with ordinal 0 carry literal "(" or ")" in spec.text, which is copied into
            // the view.
            if (spec.text.equals("(") || (spec.text.equals(")") && target instanceof TextView)) {
               ((TextView) target).setText(spec.text);
            }

            break;

         // Month-label column; on page 0 it is filled at once with the localized cash label
         // instead of a month.
         case 194:
            views.monthLabel = (TextView) target;

            if (page == 0) {
               final String cashLabel = UiUtil.getString(LabelId.LBL_CASH);
               if (target instanceof TextView) {
                  views.monthLabel.setText(cashLabel);
               } else if (target instanceof CustEditText) {
                  ((CustEditText) views.monthLabel).setText(cashLabel);
               }
            }
            break;

         // The remaining cases only record the view, so updateField can later write that field
         // into it.
         case 204:
            views.expiryDate = (TextView) target;
            break;

         case 229:
            views.nominal = (TextView) target;
            break;

         case 230:
            views.prevClose = (TextView) target;
            break;

         case 232:
            views.netChange = (TextView) target;
            break;

         case 233:
            views.pctChange = (TextView) target;
            break;

         case 242:
            views.open = (TextView) target;
            break;

         case 243:
            views.high = (TextView) target;
            break;

         case 247:
            views.low = (TextView) target;
            break;

         case 251:
            views.volume = (TextView) target;
            break;

         case 252:
            views.prevVolume = (TextView) target;
            break;

         case 254:
            views.volumeChange = (TextView) target;
            break;

         case 255:
            views.volumePerTrade = (TextView) target;
            break;

         case 257:
            views.turnover = (TextView) target;
            break;

         case 260:
            views.bidPrice = (TextView) target;
            break;

         case 261:
            views.askPrice = (TextView) target;
            break;

         case 262:
            views.bidQty = (TextView) target;
            break;

         case 263:
            views.askQty = (TextView) target;
            break;

         case 272:
            views.openInterest = (TextView) target;
            break;

         case 273:
            views.numOfTrades = (TextView) target;
            break;

         case 297:
            views.lifeHigh = (TextView) target;
            break;

         case 298:
            views.lifeLow = (TextView) target;
            break;

         case 325:
            views.premium = (TextView) target;
            break;

         case 334:
            views.openInterestChange = (TextView) target;
            break;

         case 353:
            views.detailNominal = (TextView) target;
            break;

         case 357:
            views.lastPrice1 = (TextView) target;
            break;

         case 359:
            views.lastPrice2 = (TextView) target;
            break;

         case 361:
            views.lastPrice3 = (TextView) target;
            break;

         case 363:
            views.lastQty0 = (TextView) target;
            break;

         case 364:
            views.lastQty1 = (TextView) target;
            break;

         case 365:
            views.lastQty2 = (TextView) target;
            break;

         case 366:
            views.lastQty3 = (TextView) target;
            break;

         default:
            break;
      }

      return target;
   }

   /**
    * Unbinds the quote before the cell is collected.
    */
   @Override
   public final void finalize() throws Throwable {
      // Passing null with no redraw removes this cell from the quote's observers and resets
      // decimals to 0.
      bindQuote(null, 0, false);
      super.finalize();
   }

   @Override
   public final void refresh() {
      // Cleared for the bulk pass and set again at the end, so single-field updates from
      // onFieldChanged run with it set.
      highlightChanges = false;

      // When unbound, a new empty DataContext is used, so updateField, which returns on null,
      // still runs for every field.
      final DataContext d = (quote != null) ? quote : new DataContext("");
      final ArrayList fields;
      if (page == 0) {
         fields = basicFields;
      } else if (page == 1) {
         fields = volumeFields;
      } else if (page == 2) {
         fields = tradeFields;
      } else if (page == 3) {
         fields = lifeFields;
      } else {
         // A page outside 0–3 uses the basic fields, the same choice bindQuote makes.
         fields = basicFields;
      }

      // Unchecked cast; the lists hold only the QuoteField values added in the constructor.
      for (final QuoteField field : (ArrayList<QuoteField>) fields) {
         updateField(field, d);
      }

      highlightChanges = true;
   }

   @Override
   public final void applyLanguage(final Language lang) {
      // Redraws LongName for the new language; with no quote bound, updateField returns at once
      // and only the cash label below is set.
      updateField(QuoteField.LongName, this.quote);

      // An unbound page-0 row still needs the cash label in the new language, because updateField
      // skipped it.
      if (this.quote == null && this.page == 0) {
         final String cashLabel = UiUtil.getString(LabelId.LBL_CASH);
         if (views.monthLabel instanceof TextView) {
            views.monthLabel.setText(cashLabel);
         } else if (views.monthLabel instanceof CustEditText) {
            ((CustEditText) views.monthLabel).setText(cashLabel);
         }
      }
   }

   /**
    * Redraws all fields after a configuration change.
    */
   @Override
   public final void applyTheme(final ThemeType theme) {
      super.applyTheme(theme);

      // views is a final field with an initializer, so it can only be null if this runs before
      // field initializers, for example during the superclass constructor.
      if (views == null) {
         return;
      }
      // Plain cells (month, prices, brackets) take the theme's value colour; refresh colours the others.
      for (int i = 0; i < getChildCount(); i++) {
         if (getChildAt(i) instanceof TextView) {
            ((TextView) getChildAt(i)).setTextColor(UiUtil.getColor(app.login.ThemeColor.FGCOLOR_TEXT_VAL));
         }
      }

      highlightChanges = false;
      // Full redraw after the colour reset, so fields styled through setValueText get their own
      // colours again.
      refresh();
      highlightChanges = true;
   }

   /**
    * Shows an updated field of the bound DataContext item.
    *
    * @param source Data source interface.
    * @param field  Updated field type.
    */
   @Override
   public final void onFieldChanged(final DataSource source, final QuoteField field) {
      if (source instanceof DataContext) {
         final DataContext d = (DataContext) source;

         // Uses equals, so callbacks for any quote other than the bound one are dropped.
         if (d.equals(this.quote)) {
            updateField(field, d);
         }
      }
   }

   /**
    * Bind this QuoteCell with a DataContext and observe the fields of the current page.
    *
    * @param quote     The DataContext to show, or null to unbind.
    * @param decimals  The decimals of the price of the contract.
    * @param isUpdated The boolean value represents if the row needs to be redrawn.
    */
   public final void bindQuote(final DataContext quote, final int decimals, boolean isUpdated) {
      // The previous quote is detached first, so a reused cell observes at most one quote.
      if (this.quote != null) {
         this.quote.removeObserver(this);
         this.quote = null;
      }

      if (quote != null) {
         this.quote = quote;

         final ArrayList fields;
         if (page == 0) {
            fields = basicFields;
         } else if (page == 1) {
            fields = volumeFields;
         } else if (page == 2) {
            fields = tradeFields;
         } else if (page == 3) {
            fields = lifeFields;
         } else {
            fields = basicFields;
         }

         // Registers the current page's field list with the new quote.
         quote.addObserver(this, fields);
      }

      // e.g. 2 stays 2, while 0, -1 and Integer.MIN_VALUE become 0; this also runs when unbinding.
      this.decimals = (decimals == Integer.MIN_VALUE || decimals <= 0) ? 0 : decimals;

      if (isUpdated) {
         // With isUpdated false the views keep their contents until the next refresh or field
         // change.
         redraw();
      }
   }

   /**
    * Shows one field of the quote in its view.
    *
    * @param field The field to show.
    * @param quote The quote holding the value.
    */
   public final void updateField(final QuoteField field, final DataContext quote) {
      // An unbound call and QuoteField.None are no-ops.
      if (quote == null || field == QuoteField.None) {
         return;
      }

      // Settled values off page 0 swap this space for "*", so the marker takes the place of a
      // character rather than adding one.
      String suffix = " ";

      // cases are ordinals of the field
      switch (field.ordinal()) {
         // Page 0 shows the cash label; other pages format the expiry month, read in English, as a
         // futures month.
         case 194:
            if (page != 0) {
               setCellText(views.monthLabel,
                     Formatter.format(FormatType.FutureMonth,
                           quote.expiryMonth.getText(Language.English, Language.English)));
            } else {
               setCellText(views.monthLabel, UiUtil.getString(LabelId.LBL_CASH));
            }
            break;

         case 204:
            setCellText(views.expiryDate,
                  Formatter.format(FormatType.FuturesExpiryDate, quote.expiryDate));
            break;

         // Both ordinals draw the nominal: page 0 into the nominal view against nominalReference,
         // other pages into the detail view against detailReference.
         case 229:
         case 234: {
            final String nominal;
            final TextView target;
            final double reference;
            if (page == 0) {
               nominal = Formatter.format(FormatType.FuturesPrice, quote.nominal, this.decimals);
               target = views.nominal;
               reference = quote.nominalReference;
            } else {
               nominal = Formatter.format(FormatType.FuturesPrice, quote.nominal, this.decimals);
               // "*" is used only when formatting produced text and the price is settled; an empty
               // nominal gets the plain space.
               if (!StringUtils.isEmpty(nominal) && quote.nominalSettled) {
                  suffix = "*";
               }
               target = views.detailNominal;
               reference = quote.detailReference;
            }

            setValueText(target, nominal.concat(suffix), StyleKind.StylePrevUpDown, reference, true);
            // Net and percentage change depend on the nominal, so NetChg is recomputed straight
            // after it.
            updateField(QuoteField.NetChg, quote);
            break;
         }

         // Previous close gets "*" off page 0 when settled; NetChg is recomputed after it as well.
         case 230:
         case 235: {
            if (page != 0 && quote.prevCloseSettled) {
               suffix = "*";
            }

            final StringBuilder builder = new StringBuilder();
            builder.append(Formatter.format(FormatType.FuturesPrice, quote.prevClose,
                  this.decimals));
            // Unlike the nominal, an empty previous close gets no suffix at all.
            if (builder.length() > 0) {
               builder.append(suffix);
            }

            setCellText(views.prevClose, builder.toString());
            updateField(QuoteField.NetChg, quote);
            break;
         }

         case 232:
         case 233:
         case 355:
         case 356: {
            // Both prices are truncated to the shown decimals first; e.g. decimals 1, nominal
            // 101.29 and prevClose 100.04 give 101.2 and 100.0, a net change of about 1.2 and a
            // percentage of about 1.2.
            final double nominal = roundDown(this.decimals, quote.nominal);
            final double prevClose = roundDown(this.decimals, quote.prevClose != null ? quote.prevClose.doubleValue() : Double.NaN);
            // A missing, zero or negative price makes both changes NaN, and NaN is passed on to
            // Formatter and to the styling.
            final double netChange = (!Double.isNaN(nominal) && nominal > 0.0
                  && !Double.isNaN(prevClose) && prevClose > 0.0)
                  ? nominal - prevClose : Double.NaN;
            // Requiring prevClose > 0 also rules out division by zero.
            final double pctChange = (!Double.isNaN(netChange) && !Double.isNaN(prevClose) && prevClose > 0.0)
                  ? netChange / prevClose * 100.0 : Double.NaN;

            setValueText(views.netChange,
                  Formatter.format(FormatType.FormatFuturesNChg, netChange, this.decimals),
                  StyleKind.StyleUpDown, netChange, false);
            setValueText(views.pctChange,
                  Formatter.format(FormatType.PctChg, pctChange, Integer.MIN_VALUE),
                  StyleKind.StyleUpDown, pctChange, false);
            break;
         }

         case 241:
         case 242: {
            // Off page 0 the open price gets a space and the openFlag character; page 0 pads it
            // with two spaces instead.
            final String flag = (page != 0)
                  ? String.format(Locale.US, " %c", Short.valueOf(quote.openFlag)) : "  ";

            final StringBuilder builder = new StringBuilder();
            builder.append(Formatter.format(FormatType.FuturesPrice, quote.open,
                  this.decimals));
            // The flag is appended only when a price was formatted.
            if (builder.length() > 0) {
               builder.append(flag);
            }

            setCellText(views.open, builder.toString());
            break;
         }

         case 243:
            setCellText(views.high,
                  Formatter.format(FormatType.FuturesPrice, quote.high, this.decimals));
            break;

         case 247:
            setCellText(views.low,
                  Formatter.format(FormatType.FuturesPrice, quote.low, this.decimals));
            break;

         // Counts and volumes pass Integer.MIN_VALUE as decimals, the value used here for formats
         // with no price precision.
         case 251:
            setCellText(views.volume,
                  Formatter.format(FormatType.FuturesVolume, quote.volume, Integer.MIN_VALUE));
            break;

         case 252:
            setCellText(views.prevVolume,
                  Formatter.format(FormatType.FormatPrvVol, quote.prevVolume, Integer.MIN_VALUE));
            break;

         // Volume change is coloured by its own value with StyleUpDown.
         case 254: {
            setValueText(views.volumeChange,
                  Formatter.format(FormatType.VolChg, quote.volumeChange, Integer.MIN_VALUE),
                  StyleKind.StyleUpDown, quote.volumeChange, false);
            break;
         }

         case 255:
            setCellText(views.volumePerTrade,
                  Formatter.format(FormatType.VolPerTrade, quote.volumePerTrade, Integer.MIN_VALUE));
            break;

         // Turnover, the bid/ask prices and the quantities use StyleVal with a null reference
         // value.
         case 257:
            setValueText(views.turnover,
                  Formatter.format(FormatType.Turnover, quote.turnover, Integer.MIN_VALUE),
                  StyleKind.StyleVal, null, true);
            break;

         case 260:
         case 401:
         case 421:
            // An auction bid shows the literal "A.O." through setCellText instead of a styled
            // price.
            if (quote.bidAuction) {
               setCellText(views.bidPrice, "A.O.");
            } else {
               setValueText(views.bidPrice,
                     Formatter.format(FormatType.FuturesPrice, quote.bidPrice, this.decimals),
                     StyleKind.StyleVal,
                     null, true);
            }
            break;

         case 261:
         case 402:
         case 422:
            if (quote.askAuction) {
               setCellText(views.askPrice, "A.O.");
            } else {
               setValueText(views.askPrice,
                     Formatter.format(FormatType.FuturesPrice, quote.askPrice, this.decimals),
                     StyleKind.StyleVal,
                     null, true);
            }
            break;

         case 262:
            setValueText(views.bidQty,
                  Formatter.format(FormatType.FormatQty, quote.bidQty, Integer.MIN_VALUE),
                  StyleKind.StyleVal, null, true);
            break;

         case 263:
            setValueText(views.askQty,
                  Formatter.format(FormatType.FormatQty, quote.askQty, Integer.MIN_VALUE),
                  StyleKind.StyleVal, null, true);
            break;

         case 272:
            setCellText(views.openInterest,
                  Formatter.format(FormatType.FormatOI, quote.openInterest, Integer.MIN_VALUE));
            break;

         case 273:
            setCellText(views.numOfTrades,
                  Formatter.format(FormatType.FormatNumOfTrade, quote.numOfTrades, Integer.MIN_VALUE));
            break;

         case 297:
            setCellText(views.lifeHigh,
                  Formatter.format(FormatType.FuturesPrice, quote.lifeHigh, this.decimals));
            break;

         case 298:
            setCellText(views.lifeLow,
                  Formatter.format(FormatType.FuturesPrice, quote.lifeLow, this.decimals));
            break;

         // Premium uses price decimals and is coloured by its own value.
         case 325:
            setValueText(views.premium,
                  Formatter.format(FormatType.FormatFuturesPremium, quote.premium, this.decimals),
                  StyleKind.StyleUpDown, quote.premium, false);
            break;

         case 334:
            setValueText(views.openInterestChange,
                  Formatter.format(FormatType.OIChg, quote.openInterestChange, Integer.MIN_VALUE),
                  StyleKind.StyleUpDown, quote.openInterestChange, false);
            break;

         // Each recent trade price is coloured against its own reference value with
         // StylePrevUpDown.
         case 357:
            setValueText(views.lastPrice1,
                  Formatter.format(FormatType.FuturesPrice, quote.lastPrice1, this.decimals),
                  StyleKind.StylePrevUpDown, quote.lastPrice1Reference, true);
            break;

         case 359:
            setValueText(views.lastPrice2,
                  Formatter.format(FormatType.FuturesPrice, quote.lastPrice2, this.decimals),
                  StyleKind.StylePrevUpDown, quote.lastPrice2Reference, true);
            break;

         case 361:
            setValueText(views.lastPrice3,
                  Formatter.format(FormatType.FuturesPrice, quote.lastPrice3, this.decimals),
                  StyleKind.StylePrevUpDown, quote.lastPrice3Reference, true);
            break;

         case 363:
            setValueText(views.lastQty0,
                  Formatter.format(FormatType.FormatQty, quote.lastQty0, Integer.MIN_VALUE),
                  StyleKind.StyleVal, null, true);
            break;

         case 364:
            setValueText(views.lastQty1,
                  Formatter.format(FormatType.FormatQty, quote.lastQty1, Integer.MIN_VALUE),
                  StyleKind.StyleVal, null, true);
            break;

         case 365:
            setValueText(views.lastQty2,
                  Formatter.format(FormatType.FormatQty, quote.lastQty2, Integer.MIN_VALUE),
                  StyleKind.StyleVal, null, true);
            break;

         case 366:
            setValueText(views.lastQty3,
                  Formatter.format(FormatType.FormatQty, quote.lastQty3, Integer.MIN_VALUE),
                  StyleKind.StyleVal, null, true);
            break;

         // Fields without a case leave every view unchanged.
         default:
            break;
      }
   }


}
