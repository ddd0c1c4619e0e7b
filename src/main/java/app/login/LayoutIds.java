/*
 * Copies R.layout ids into same-named constants, so layout inflation elsewhere goes through this
 * class; the values follow the resources, and renaming a constant means updating each caller.
 */
package app.login;

/** Resource ids (layout), one per name the code uses. */
public final class LayoutIds {
  /**
   * The panel-row and plain-row cash-holding layouts are separate ids, so changing one layout does
   * not restyle the other.
   */
  public static final int cashholding_panel_row_ctrl = R.layout.cashholding_panel_row_ctrl;
  public static final int cashholding_row_ctrl = R.layout.cashholding_row_ctrl;
  public static final int cashtrading_view_ctrl = R.layout.cashtrading_view_ctrl;
  /**
   * The trade history comes as a header, a row and a view layout; the three mx_ entries below
   * repeat this trio under their own ids.
   */
  public static final int equity_tradehistory_header_ctrl = R.layout.equity_tradehistory_header_ctrl;
  public static final int equity_tradehistory_row_ctrl = R.layout.equity_tradehistory_row_ctrl;
  public static final int equity_tradehistory_view_ctrl = R.layout.equity_tradehistory_view_ctrl;
  public static final int ledger_view_ctrl = R.layout.ledger_view_ctrl;
  /**
   * LoginPage inflates this layout into its container without attaching it, then looks up the user
   * id, password, message and login button in it, so those ids must stay in the layout.
   */
  public static final int login_page = R.layout.login_page;
  public static final int mx_equity_tradehistory_header_ctrl = R.layout.mx_equity_tradehistory_header_ctrl;
  public static final int mx_equity_tradehistory_row_ctrl = R.layout.mx_equity_tradehistory_row_ctrl;
  public static final int mx_equity_tradehistory_view_ctrl = R.layout.mx_equity_tradehistory_view_ctrl;
  public static final int mx_fundamental_view_ctrl = R.layout.mx_fundamental_view_ctrl;
  public static final int mx_info_comp_ctrl = R.layout.mx_info_comp_ctrl;
  public static final int mx_ticket_equity_input_view_ctrl = R.layout.mx_ticket_equity_input_view_ctrl;
  public static final int portfolio_view = R.layout.portfolio_view;
  public static final int position_row = R.layout.position_row;
  public static final int quote_full_hk_view_ctrl = R.layout.quote_full_hk_view_ctrl;
  public static final int quote_hk_view_ctrl = R.layout.quote_hk_view_ctrl;
  public static final int root_mx_view_ctrl = R.layout.root_mx_view_ctrl;
  public static final int ticket_equity_input_view_ctrl = R.layout.ticket_equity_input_view_ctrl;
  public static final int ticket_page = R.layout.ticket_page;
  public static final int uc_chart_setting_select_view = R.layout.uc_chart_setting_select_view;
  public static final int uc_fundflow_bar_view = R.layout.uc_fundflow_bar_view;
  public static final int uc_historderbook_setting_select_view = R.layout.uc_historderbook_setting_select_view;
  public static final int uc_pair_data_cell = R.layout.uc_pair_data_cell;
  public static final int uc_pair_data_view = R.layout.uc_pair_data_view;
  public static final int uc_quote_meter_view = R.layout.uc_quote_meter_view;
  public static final int uc_stock_name_view = R.layout.uc_stock_name_view;
  public static final int uc_tlog_table_cell = R.layout.uc_tlog_table_cell;
}
