package brokerinfo;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.broker.ui.BrokerListFragment;
import app.login.LabelId;
import app.login.ThemeColor;
import brokerdata.BrokerDataSource;
import formatUtils.UiUtil;
import web.WebInfo;

/**
 * The broker list of the broker page: one row per broker of BrokerDataSource; choosing one shows
 * its web page in the owner page.
 */
public class BrokerInfoFragment extends Fragment {
  public BrokerListFragment owner;
  /** Shows the "Broker" title above the list. */
  public boolean showTitle = true;
  /** 1: each row shows the broker's logo before its name; otherwise the name only. */
  public int displayMode;
  private LinearLayout rows;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ScrollView scroll = new ScrollView(inflater.getContext());
    rows = new LinearLayout(inflater.getContext());
    rows.setOrientation(LinearLayout.VERTICAL);
    scroll.addView(rows);
    return scroll;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    updateList();
  }

  /** Redraws the rows from the broker list; the owner counts as loaded once there are brokers. */
  public void updateList() {
    BrokerDataSource source = BrokerDataSource.getInstance();
    owner.loaded = !source.brokers.isEmpty();
    if (rows == null) {
      return;
    }
    rows.removeAllViews();
    if (showTitle) {
      TextView title = new TextView(rows.getContext());
      title.setText(UiUtil.getString(LabelId.LBL_BROKER));
      rows.addView(title);
    }
    for (BrokerDataSource.Broker broker : source.brokers) {
      LinearLayout row = new LinearLayout(rows.getContext());
      row.setGravity(Gravity.CENTER_VERTICAL);
      int padding = UiUtil.dp_int(8);
      row.setPadding(padding, padding, padding, padding);
      if (displayMode == 1 && broker.logoFile != null) {
        ImageView logo = new ImageView(rows.getContext());
        logo.setImageBitmap(BitmapFactory.decodeFile(broker.logoFile));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtil.dp_int(40), UiUtil.dp_int(40));
        params.setMarginEnd(padding);
        row.addView(logo, params);
      }
      TextView name = new TextView(rows.getContext());
      name.setText(broker.name);
      name.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
      row.addView(name);
      row.setOnClickListener(v -> {
        owner.webInfo = new WebInfo(broker.id, broker.url);
        owner.loadWebUrl(true);
      });
      rows.addView(row);
    }
  }
}
