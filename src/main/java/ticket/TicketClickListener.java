package ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import formatUtils.FormatType;
import util.DisplayFormat;

import java.util.ArrayList;

/**
 * The ticket's buttons by kind: 0/8 price 1 −/+, 9/10 price 2 −/+, 11/12 price 3 −/+, 13/14
 * quantity −/+, 15/16/1/2 edit price 1, 2, 3 or the quantity on the number pad, 3 Buy, 4 Sell,
 * 5 the good-till date list, 6 good-till on/off, 7 price 2 on/off.
 */
public class TicketClickListener implements View.OnClickListener {
  private final UCTicketEquityInputView view;
  private final int kind;

  public TicketClickListener(UCTicketEquityInputView view, int kind) {
    this.view = view;
    this.kind = kind;
  }

  @Override
  public void onClick(View v) {
    switch (kind) {
      case 0: case 8: view.onPrice1Adjust(v); break;
      case 9: case 10: view.onPrice2Adjust(v); break;
      case 11: case 12: view.onPrice3Adjust(v); break;
      case 13: case 14: view.onQtyAdjust(v); break;
      case 15: select(0, view.controlsEnabled && view.usesPrice1()); break;
      case 16: select(1, view.controlsEnabled && view.price2Enabled && view.usesPrice2()); break;
      case 1: select(2, view.controlsEnabled && view.usesPrice3()); break;
      case 2: select(3, view.qtyEnabled); break;
      case 3: view.submitOrder(true); break;
      case 4: view.submitOrder(false); break;
      case 5: showDates(); break;
      case 6:
        view.goodTillEnabled = !view.goodTillEnabled;
        view.refreshExpiryDates();
        view.updateGoodTillLabel();
        view.updateExpiryButton();
        break;
      case 7:
        view.price2Enabled = !view.price2Enabled;
        if (!view.price2Enabled) {
          view.price2 = null;
        }
        view.setControlsEnabled(view.controlsEnabled);
        view.updatePrice2Button();
        view.updatePrice2Display(false);
        break;
      default:
        break;
    }
  }

  /** Moves the number pad to the field (0..3). */
  private void select(int mode, boolean enabled) {
    if (!enabled) {
      return;
    }
    view.commitCurrentInput();
    view.selectMode = mode;
    view.syncModeText();
    view.attachNumPad(true);
    view.updateNumPadInput();
  }

  /** Lists today and the market's good-till dates; a pick turns good-till on with that date. */
  private void showDates() {
    if (view.expiryDates.isEmpty() || view.widgets.popupDialog == null) {
      return;
    }
    // a field being edited is committed first, so the pick's text does not land in it
    view.commitCurrentInput();
    view.selectMode = 4;
    view.syncModeText();
    view.attachNumPad(false);
    ArrayList<String> texts = new ArrayList<>();
    for (java.util.Date date : view.expiryDates) {
      texts.add(DisplayFormat.formatDate(FormatType.Date, date));
    }
    view.widgets.selectionList.model = texts;
    view.widgets.selectionList.onPick = index -> {
      view.goodTillEnabled = true;
      view.goodTillDate = view.expiryDates.get(index);
      view.refreshExpiryDates();
      view.updateGoodTillLabel();
      view.updateExpiryButton();
      view.dismissPopup();
    };
    view.widgets.selectionList.reload();
    view.widgets.popupDialog.show();
  }
}
