/*
 * The constructor builds the two lists and the button, but the lists stay empty until setMode
 * installs adapters that ask the abstract methods for sizes, labels and selection on every draw. A
 * right tap selects and redraws both lists; a left tap only calls selectLeft. The button hands the
 * choice to confirmSelection.
 */
package listselect;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.login.LabelId;
import app.login.ThemeColor;
import core.AppContext;
import formatUtils.UiUtil;

/**
 * A picker of two lists side by side (the right one only in Double mode) with a confirm button.
 * Subclasses give the items and act on the choice; a tap selects and redraws the lists.
 */
public abstract class DualListView extends LinearLayout {
  /**
   * Fetched during field initialisation, which runs before the constructor body that uses it for
   * sizes.
   */
  public final AppContext appContext = AppContext.get();
  public final ListView leftList;
  public final ListView rightList;
  public final Button confirmButton;

  public DualListView(Activity context) {
    super(context);
    setOrientation(VERTICAL);
    setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
    LinearLayout lists = new LinearLayout(context);
    leftList = new ListView(context);
    rightList = new ListView(context);
    // Unlike a right tap, a left tap doesn't redraw here; any redraw is up to selectLeft.
    leftList.setOnItemClickListener((parent, view, position, id) -> selectLeft(position));
    rightList.setOnItemClickListener((parent, view, position, id) -> {
      selectRight(position);
      // A tap can only come once setMode has installed the adapters that refreshLists casts and
      // uses.
      refreshLists();
    });
    // getLeftWidthRatio runs inside this superclass constructor, before a subclass's field
    // initialisers, so it must not rely on subclass fields. A ratio of 0.4 gives 0.4 and 0.6 of
    // the width.
    lists.addView(leftList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, getLeftWidthRatio()));
    lists.addView(rightList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1 - getLeftWidthRatio()));
    // The lists area is a fixed 240 dp tall.
    addView(lists, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, appContext.dp(240)));
    confirmButton = new Button(context);
    confirmButton.setText(UiUtil.getString(LabelId.LBL_CONFIRM));
    confirmButton.setOnClickListener(this::confirmSelection);
    addView(confirmButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /** Sets the mode and fills the lists (the subclass's items exist from here on). */
  public void setMode(SelectorMode mode) {
    // Each call makes new adapters, so the lists read sizes and labels again; the right adapter
    // exists even when the list is hidden.
    leftList.setAdapter(new SideAdapter(true));
    rightList.setAdapter(new SideAdapter(false));
    // A GONE child is left out of LinearLayout measuring, so in any mode other than Double the
    // left list fills the whole width.
    rightList.setVisibility(mode == SelectorMode.Double ? View.VISIBLE : View.GONE);
  }

  /** Redraws both lists from the subclass's items and selection. */
  public void refreshLists() {
    ((BaseAdapter) leftList.getAdapter()).notifyDataSetChanged();
    ((BaseAdapter) rightList.getAdapter()).notifyDataSetChanged();
  }

  public abstract int getLeftSize();

  public abstract int getRightSize();

  /** The left list's share of the width. */
  public abstract float getLeftWidthRatio();

  public abstract String getLeftLabel(int index);

  public abstract String getRightLabel(int index);

  public abstract boolean isLeftSelected(int index);

  public abstract boolean isRightSelected(int index);

  public abstract void selectLeft(int index);

  public abstract void selectRight(int index);

  public abstract void dismissDialog();

  public abstract void confirmSelection(View button);

  private final class SideAdapter extends BaseAdapter {
    private final boolean left;

    SideAdapter(boolean left) {
      this.left = left;
    }

    @Override
    public int getCount() {
      // Asked again on every notifyDataSetChanged, so the sizes may change between redraws.
      return left ? getLeftSize() : getRightSize();
    }

    @Override
    public Object getItem(int position) {
      return left ? getLeftLabel(position) : getRightLabel(position);
    }

    @Override
    public long getItemId(int position) {
      // The position doubles as the id, so ids change whenever the items change.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses a recycled TextView; every property is set again below, so a reused row keeps no
      // old selection colour.
      TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
      int pad = appContext.dp(10);
      text.setPadding(pad, pad, pad, pad);
      text.setGravity(Gravity.CENTER_VERTICAL);
      text.setText((String) getItem(position));
      // Selection is asked for on each draw, so a new selection shows only after a redraw.
      boolean selected = left ? isLeftSelected(position) : isRightSelected(position);
      text.setTextColor(UiUtil.getColor(selected ? ThemeColor.FGCOLOR_TEXT_HIGHLIGHT : ThemeColor.FGCOLOR_TEXT_VAL));
      text.setBackgroundColor(selected ? UiUtil.getColor(ThemeColor.BGCOLOR_LIST_SEL) : Color.TRANSPARENT);
      return text;
    }
  }
}
