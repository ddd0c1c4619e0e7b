package dialogs;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.LabelId;
import formatUtils.UiUtil;
import popup.SelectionListView;
import ticket.TicketController;

import java.util.ArrayList;

/**
 * The ticket's order options: its order types to choose from; with specialOrder (the user trades
 * futures or cover orders) a note says special orders are on.
 */
public class OptionsDialog {
  public TicketController owner;
  /** Shown modal: a tap outside does not close it. */
  public boolean modal;
  public boolean specialOrder;
  public LinearLayout view;
  private TextView special;
  private SelectionListView list;

  public void initViews() {
    view = new LinearLayout(UiUtil.context);
    view.setOrientation(LinearLayout.VERTICAL);
    TextView title = new TextView(UiUtil.context);
    title.setText(UiUtil.getString(LabelId.LBL_ORDER_OPTIONS));
    view.addView(title);
    special = new TextView(UiUtil.context);
    special.setText(UiUtil.getString(LabelId.LBL_SPECIAL_ORDER));
    view.addView(special);
    list = new SelectionListView(UiUtil.context);
    list.onPick = index -> {
      owner.ticket.selectPrice(owner.ticket.priceSelections.get(index), false);
      owner.host.pane.reset();
    };
    view.addView(list);
  }

  public void refreshViews() {
    special.setVisibility(specialOrder ? android.view.View.VISIBLE : android.view.View.GONE);
    ArrayList<String> names = new ArrayList<>();
    for (String code : owner.ticket.priceSelections) {
      String name = owner.ticket.appData.getOrderTypeName(null, code);
      names.add(name != null ? name : UiUtil.getString(LabelId.LBL_OT_LO));
    }
    list.model = names;
    list.reload();
  }
}
