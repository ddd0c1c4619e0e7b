/*
 * Shows the quote meter as a single view that reads one QuoteData. On activation the view observes
 * that data, "meter" answers from the quote feed are routed into it, and a meter request is sent.
 * Deactivation removes the observer, so activations and deactivations must pair. Language and
 * theme changes rerun their tasks on the view and then redraw it.
 */
package app.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.login.ThemeColor;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

import fieldCore.ThemeType;
import fieldCore.QuoteField;

import i18n.Language;

import model.QuoteData;

import org.json.JSONException;
import org.json.JSONObject;

import quoteModel.QuoteFeed;

import app.dispatch.DispatchRunnable;

import base.BaseFragment;

import formatUtils.UiUtil;

import java.util.ArrayList;

/** The quote meter page: the account's quote usage as the quote stream counts it. */
public class QuoteMeterPage extends BaseFragment {
  public UCQuoteMeterView meterView;
  /**
   * The field is final, so the observers and the feed handler always point at the same instance
   * that the view reads.
   */
  public final QuoteData meterData = new QuoteData();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(inflater.getContext());
    meterView = new UCQuoteMeterView(inflater.getContext(), null);
    meterView.highlighted = true;
    meterView.meterData = meterData;
    root.addView(meterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    views.rootView = root;
    return root;
  }

  @Override
  public void onPageActivated() {
    super.onPageActivated();
    // The view observes its own meter fields plus FreeRemind1.
    meterData.addObserver(meterView, (ArrayList<QuoteField>) meterView.meterFields);
    meterData.addObserver(meterView, QuoteField.FreeRemind1);
    // The handler is registered before the request goes out, so the answer finds where to go.
    QuoteFeed.answers.put("meter", meterData::apply);
    // This redraws from whatever the data already holds before the fresh answer comes in.
    meterView.refreshAll();
    try {
      QuoteFeed.request(new JSONObject().put("op", "meter"));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void onPageDeactivated(boolean covered) {
    super.onPageDeactivated(covered);
    // This drops every field the view observed, both lists added on activation.
    meterData.removeObserver(meterView);
  }

  @Override
  public void onLanguageChanged(Language language) {
    new DispatchRunnable(25, meterView).run();
    // This redraws all values after the language pass has run.
    meterView.refreshAll();
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    applyBackground(views.rootView, ThemeColor.BGCOLOR_APPLICATION);
    // the captions and values in the theme's colours; refreshAll marks again those that remind
    new theme.ThemeTask(meterView, UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL), ThemeColor.FGCOLOR_TEXT_CAP,
        ThemeColor.FGCOLOR_TEXT_VAL, 2).run();
    meterView.refreshAll();
  }
}
