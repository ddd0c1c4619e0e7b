/*
 * Draws one row of the order list and keeps it current. Left columns are read from an OrderData
 * and right columns from a DataContext. setSources subscribes the row to each source for its field
 * list, and onFieldChanged routes each change to updateColumn or updateRightColumn by the source's
 * type. refresh redraws every listed column at once. createCell remembers the cells it builds so
 * that the updates can find them, and setSources(null, null, ...) drops both subscriptions.
 */
package app.trade.orderlist;

import rowview.BaseRowView;
import rowview.ColumnSpec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.holding.OrderData;

import i18n.Language;

import app.login.ButtonDrawableId;
import resources.StringKey;
import app.login.ThemeColor;

import rowviews.OrderRowViews;

import com.taltelin.mobilecore.customctrl.CustTextView;

import dataCore.DataObserver;
import dataCore.DataSource;

import java.util.ArrayList;
import java.util.Iterator;

import quoteModel.DataContext;

import fieldCore.MarketType;
import fieldCore.ThemeType;
import fieldCore.OrderStatus;
import fieldCore.QuoteField;

public final class OrderItemView extends BaseRowView implements DataObserver {
  /**
   * Cell references filled in by createCell and read by the update methods.
   */
  public final OrderRowViews columnViews;
  /**
   * Fields drawn from the order; the same list is passed to OrderData.addObserver as the fields to
   * watch. FlagAvgPrice is listed twice, so refresh renders it twice.
   */
  public final ArrayList leftColumns;
  /**
   * Fields drawn from the quote context and subscribed on it.
   */
  public final ArrayList rightColumns;
  public OrderData priceSource = null;
  public DataContext quoteSource = null;

  public OrderItemView(Activity owner, ViewGroup parent) {
    super(owner, parent);
    this.columnViews = new OrderRowViews();
    this.leftColumns = new ArrayList();
    this.rightColumns = new ArrayList();
    ArrayList left = this.leftColumns;
    // Screen mode 3 uses a single-line row of height 40.
    if (this.settings.screenMode == 3) {
      this.rowHeight = 40;
      this.rowLines = 1;
    }

    left.clear();
    left.add(QuoteField.BSType);
    left.add(QuoteField.SMF);
    left.add(QuoteField.StockCode);
    left.add(QuoteField.Price);
    left.add(QuoteField.Qty);
    left.add(QuoteField.FlagAvgPrice);
    left.add(QuoteField.AvgPrice);
    left.add(QuoteField.ExecQty);
    left.add(QuoteField.StatusDetail);
    left.add(QuoteField.OrderType);
    left.add(QuoteField.LastInstrTime);
    left.add(QuoteField.Origin);
    left.add(QuoteField.FlagAvgPrice);
    ArrayList right = this.rightColumns;
    right.clear();
    right.add(QuoteField.IndexType);
    right.add(QuoteField.Exchange);
  }

  @Override
  public final View createCell(int index, ColumnSpec column) {
    View view = super.createCell(index, column);
    OrderRowViews views = this.columnViews;
    // The field's ordinal picks which slot of columnViews keeps this cell; cells of other fields
    // are returned without being stored.
    switch (column.field.ordinal()) {
      case 192:
        views.priceText = (TextView)view;
        break;
      case 239:
        views.avgPriceText = (TextView)view;
        break;
      case 376:
        views.indexTypeIcon = (ImageView)view;
        break;
      case 497:
        views.statusText = (CustTextView)view;
        break;
      case 502:
        views.timeText = (TextView)view;
        break;
      case 504:
        views.sideText = (TextView)view;
        break;
      case 517:
        views.execQtyText = (TextView)view;
        break;
      case 527:
        views.codeText = (TextView)view;
        break;
      case 530:
        views.originText = (TextView)view;
        break;
      case 534:
        views.qtyText = (TextView)view;
        break;
      case 573:
        views.detailButton = (ImageButton)view;
        // super.createCell may give null, so the icon and listener are attached only to a real
        // button. RowButtonListener gets code 0 here and code 1 for the retype button below.
        if (views.detailButton != null) {
          views.detailButton.setImageResource(ButtonDrawableId.btn_ob_detail);
          views.detailButton.setOnClickListener(new RowButtonListener(this, 0));
          break;
        }
        break;
      case 576:
        views.retypeButton = (ImageButton)view;
        if (views.retypeButton != null) {
          ImageButton retypeButton = (ImageButton)views.retypeButton;
          // The retype icon is a theme drawable, and applyTheme sets it again when the theme
          // changes.
          retypeButton.setImageResource(formatUtils.UiUtil.getDrawable(ThemeColor.DRAW_BTN_OB_RETYPE));
          views.retypeButton.setOnClickListener(new RowButtonListener(this, 1));
        }
    }

    return view;
  }

  @Override
  public final void finalize() throws Throwable {
    // Unsubscribes from both sources without redrawing when the row is collected.
    this.setSources((OrderData)null, (DataContext)null, false);
    super.finalize();
  }

  @Override
  public final void refresh() {
    // With no order bound, a new OrderData(null) is drawn instead, so every left column is still
    // rewritten and no old text is left behind.
    OrderData order = this.priceSource;
    if (order == null) {
      order = new OrderData(null);
    }

    Iterator iterator = this.leftColumns.iterator();

    while(iterator.hasNext()) {
      QuoteField column = (QuoteField)iterator.next();
      this.updateColumn(column, order);
    }

    // The quote side works the same way, using a new DataContext when none is bound.
    DataContext quote = this.quoteSource;
    if (quote == null) {
      quote = new DataContext("");
    }

    iterator = this.rightColumns.iterator();

    while(iterator.hasNext()) {
      QuoteField column = (QuoteField)iterator.next();
      this.updateRightColumn(column, quote);
    }

  }

  @Override
  public final void applyLanguage(Language language) {
    // With no order bound, both calls return at once without drawing.
    this.updateColumn(QuoteField.SMF, this.priceSource);
    this.updateColumn(QuoteField.StatusDetail, this.priceSource);
  }

  @Override
  public final void applyTheme(ThemeType theme) {
    super.applyTheme(theme);
    // The base class restyles the row first, then the retype icon is looked up again for the new
    // theme.
    View retypeView = this.columnViews.retypeButton;
    if ((ImageButton)retypeView != null) {
      ImageButton retypeButton = (ImageButton)retypeView;
      retypeButton.setImageResource(formatUtils.UiUtil.getDrawable(ThemeColor.DRAW_BTN_OB_RETYPE));
    }

  }

  public final void setSources(OrderData order, DataContext quote, boolean refresh) {
    // The old order is detached before the new one is bound, so the row never observes two orders;
    // passing null only unbinds. The quote is handled the same way below.
    if (this.priceSource != null) {
      this.priceSource.removeObserver(this);
      this.priceSource = null;
    }

    if (order != null) {
      this.priceSource = order;
      order.addObserver(this, this.leftColumns);
    }

    if (this.quoteSource != null) {
      this.quoteSource.removeObserver(this);
      this.quoteSource = null;
    }

    if (quote != null) {
      this.quoteSource = quote;
      quote.addObserver(this, this.rightColumns);
    }

    if (refresh) {
      // With refresh false, the cells keep their old text until the next redraw or field change.
      this.redraw();
    }

  }

  @Override
  public final void onFieldChanged(DataSource source, QuoteField field) {
    // Sources of any other type are ignored.
    if (source instanceof OrderData) {
      this.updateColumn(field, (OrderData)source);
    } else if (source instanceof DataContext) {
      this.updateRightColumn(field, (DataContext)source);
    }

  }

  public final void updateColumn(QuoteField column, OrderData order) {
    // A null order or the None field draws nothing.
    if (order != null && column != QuoteField.None) {
      MarketType market = this.settings.market;
      short noFlag = 0;
      boolean isVietnam = market == MarketType.VN;
      boolean isHongKong = market == MarketType.HK;
      int ordinal = column.ordinal();
      OrderRowViews views = this.columnViews;
      // Ordinals 192 and 528 skip every branch below and reach the shared price rendering at the
      // end. Any other ordinal not handled here returns without drawing.
      if (ordinal != 192) {
        if (ordinal == 239 || ordinal == 426) {
          String text = formatUtils.Formatter.format(formatUtils.FormatType.TablePrice, order.avgPrice, Integer.MIN_VALUE);
          // The average price carries its flag only when the order has no price text. For example,
          // priceText "12.5" gives flag 0 whatever avgPriceFlag holds.
          short flag = formatUtils.UiUtil.isBlank(order.priceText) ? order.avgPriceFlag : noFlag;
          this.setValueText(views.avgPriceText, text, formatUtils.StyleKind.FlagAvgPrice, flag, false);
          return;
        }

        formatUtils.StyleKind valueStyle = formatUtils.StyleKind.StyleVal;
        if (ordinal == 502) {
          this.setCellText(views.timeText, formatUtils.Formatter.format(formatUtils.FormatType.Date, order.lastInstrTime), valueStyle);
          return;
        }

        if (ordinal == 504) {
          formatUtils.StyleKind sideStyle = formatUtils.StyleKind.BuySell;
          // showSideText chooses between writing the side label into its cell and only colouring
          // the base side view by the side.
          if (this.showSideText) {
            this.setValueText(views.sideText, formatUtils.Formatter.formatSide(order.side, true), sideStyle, order.side, false);
          } else {
            this.setCellStyle(this.baseViews.sideView, sideStyle, order.side);
          }

          // the VN market shows the detailed status
          this.updateColumn(isVietnam ? QuoteField.StatusDetail : QuoteField.Status, order);
          return;
        }

        if (ordinal == 517) {
          this.setValueText(views.execQtyText, formatUtils.Formatter.format(formatUtils.FormatType.ExecQty, order.execQty, Integer.MIN_VALUE), valueStyle, null, true);
          return;
        }

        if (ordinal == 530) {
          this.setCellText(views.originText, formatUtils.Formatter.formatString(formatUtils.FormatType.Origin, order.origin));
          return;
        }

        if (ordinal == 534) {
          this.setCellText(views.qtyText, formatUtils.Formatter.format(formatUtils.FormatType.FormatQty, order.qty, Integer.MIN_VALUE), valueStyle);
          return;
        }

        if (ordinal == 496 || ordinal == 497) {
          // Status and StatusDetail both write into the same status cell. The status value is read
          // now, but the text is set later on the UI handler's thread.
          OrderStatus status = column == QuoteField.StatusDetail ? order.statusDetail : order.status;
          formatUtils.UiUtil.post(() -> this.setCellText((TextView)views.statusText, formatUtils.Formatter.formatStatus(status)), this.uiHandler);
          return;
        }

        if (ordinal == 527) {
          this.setCellText(views.codeText, order.stockCode);
          return;
        }

        if (ordinal != 528) {
          return;
        }
      }

      // The price text stays empty when a HK price is NaN, or when a non-HK order has price text
      // but no quote is bound to supply the decimals.
      String priceText = "";
      if (isHongKong) {
        if (!Double.isNaN(order.price)) {
          double price = order.price;
          // A zero HK price shows the market-price label instead of a number; for example, price
          // 0.0 gives the LBL_MARKET_PRICE string.
          priceText = price == 0.0 ? formatUtils.UiUtil.getString(StringKey.LBL_MARKET_PRICE)
              : formatUtils.Formatter.format(formatUtils.FormatType.TablePrice, Double.valueOf(price), Integer.MIN_VALUE);
        }
      } else if (!formatUtils.UiUtil.isBlank(order.priceText)) {
        DataContext quote = this.quoteSource;
        if (quote != null) {
          // Non-HK text prices are reformatted with the quote's decimal count, so they only appear
          // once a quote is bound.
          short decimals = quote.priceDecimals;
          priceText = formatUtils.Formatter.formatPrice(order.priceText, decimals);
        }
      } else {
        priceText = formatUtils.Formatter.format(formatUtils.FormatType.TablePrice, order.price, Integer.MIN_VALUE);
      }

      this.setCellText(views.priceText, priceText);
    }
  }

  public final void updateRightColumn(QuoteField column, DataContext newQuote) {
    // Ordinal 211 redraws the order-type column from the bound order. Ordinal 376 posts UiTask
    // code 14 with the new quote to the UI handler. Other fields and a null quote are ignored.
    if (newQuote != null && column != QuoteField.None) {
      switch (column.ordinal()) {
        case 211:
          this.updateColumn(QuoteField.OrderType, this.priceSource);
          break;
        case 376:
          formatUtils.UiUtil.post(new tasks.UiTask(this, 14, newQuote), this.uiHandler);
      }
    }

  }
}
