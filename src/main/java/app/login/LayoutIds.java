package app.login;

/** Resource ids (layout), one per name the code uses. */
public final class LayoutIds {
  public static final int cashtrading_view_ctrl = R.layout.cashtrading_view_ctrl;
  public static final int login_page = R.layout.login_page;
  public static final int mx_info_comp_ctrl = R.layout.mx_info_comp_ctrl;
  public static final int quote_full_hk_view_ctrl = R.layout.quote_full_hk_view_ctrl;
  public static final int quote_hk_view_ctrl = R.layout.quote_hk_view_ctrl;
  public static final int root_mx_view_ctrl = R.layout.root_mx_view_ctrl;
}
