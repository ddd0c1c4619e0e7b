package app.tradehistory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.LabelId;
import formatUtils.UiUtil;
import i18n.Language;
import tableview.TableFooterView;

/** The trade history table's column captions. */
public class HeaderHolder extends TableFooterView {
  private static final int[] CAPTIONS = {LabelId.LBL_STOCK_CODE, LabelId.LBL_PRICE_QTY, LabelId.LBL_STATUS};

  public HeaderHolder(View view) {
    super(view);
  }

  /** The captions in the app's language (each time the table binds its header). */
  @Override
  public void onLanguageChanged(Language language) {
    for (int i = 0; i < CAPTIONS.length; i++) {
      setText((TextView) ((ViewGroup) itemView).getChildAt(i), UiUtil.getString(CAPTIONS[i]));
    }
  }
}
