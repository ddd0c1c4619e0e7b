/*
 * Shows a symbol's fund flow as two stacked bar views, inflow above and outflow below. The
 * constructor registers onFundFlow as the quote feed's handler for "fundflow" answers. load
 * records the symbol and sends the request, and the answer arrives later through that handler.
 * onFundFlow puts both bars on one shared scale, and applySettings restyles them for the current
 * language and theme.
 */
package app.quote;

import android.content.Context;
import android.widget.LinearLayout;

import app.login.LabelId;

import com.taltelin.mobilecore.mxuicomponent.UCFundFlowBarView;

import formatUtils.UiUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import quoteModel.QuoteFeed;

import java.util.ArrayList;

/** The quote page's fund-flow tab: the symbol's inflow and outflow by order size, on one scale. */
public class FundFlowPanel extends LinearLayout {
  public final UCFundFlowBarView inflow;
  public final UCFundFlowBarView outflow;
  public String symbol;

  public FundFlowPanel(Context context) {
    super(context);
    setOrientation(VERTICAL);
    inflow = new UCFundFlowBarView(context, null);
    outflow = new UCFundFlowBarView(context, null);
    // The second bar is flagged as the outflow one; the first keeps the view's own default.
    outflow.fundInflow = false;
    addView(inflow);
    addView(outflow);
    // The key matches the op that load sends, so the answers to those requests come back here.
    QuoteFeed.answers.put("fundflow", this::onFundFlow);
  }

  /** Asks the quote stream for the symbol's fund flow. */
  public void load(String symbol) {
    this.symbol = symbol;
    try {
      QuoteFeed.request(new JSONObject().put("op", "fundflow").put("symbol", symbol));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  void onFundFlow(JSONObject answer) {
    // An answer for any symbol other than the last one loaded is dropped, so a late reply to an
    // earlier load cannot overwrite the bars.
    if (!answer.optBoolean("ok") || !answer.optString("symbol").equals(symbol)) {
      return;
    }
    ArrayList<Double> in = values(answer.optJSONArray("inflow"));
    ArrayList<Double> out = values(answer.optJSONArray("outflow"));
    // Both bars take the larger maximum so they are drawn to one scale; e.g. inflow [3, 5] and
    // outflow [4] both scale against 5. Starting at 0 means empty lists give 0.
    double max = 0;
    for (ArrayList<Double> list : java.util.List.of(in, out)) {
      for (double value : list) {
        max = Math.max(max, value);
      }
    }
    inflow.setValues(in, max);
    outflow.setValues(out, max);
  }

  static ArrayList<Double> values(JSONArray array) {
    ArrayList<Double> values = new ArrayList<>();
    // A missing array gives an empty list rather than failing.
    for (int i = 0; array != null && i < array.length(); i++) {
      values.add(array.optDouble(i));
    }
    return values;
  }

  /** Captions, sizes and palettes for the current settings. */
  public void applySettings() {
    inflow.setLabelText(inflow.views.lblCapFund, UiUtil.getString(LabelId.LBL_FUND_INFLOW));
    outflow.setLabelText(outflow.views.lblCapFund, UiUtil.getString(LabelId.LBL_FUND_OUTFLOW));
    for (UCFundFlowBarView view : new UCFundFlowBarView[] {inflow, outflow}) {
      view.applyTextSizes(0);
      view.applyTheme(UiUtil.appContext.theme);
    }
  }
}
