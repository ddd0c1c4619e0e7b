/*
 * Shows a month calendar for picking a day. The constructor builds a title label, a row of US
 * short weekday captions starting on Sunday, and an empty RelativeLayout for the day grid, and it
 * stores all of these in views. setDate and setSelected each rebuild the grid; nothing is drawn
 * until one of them is called. build lays out one button per day of the set date's month at
 * absolute offsets: the column is slot % 7 and the row is slot / 7. A day is enabled only if it is
 * not after the set date and tradingDay accepts it, and tapping it sends that day's Date to
 * listener.onDatePicked.
 */
package pickers;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.ThemeColor;
import calendar.RowViews;
import formatUtils.UiUtil;
import listeners.DisplayListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar to pick a day: the month of the set date, with its trading days enabled and
 * the selected day marked. A picked day goes to the listener.
 */
public class ProgressHelper extends LinearLayout {
  /**
   * Holds the title, the seven captions and the grid container so other code can reach them.
   */
  public final RowViews views = new RowViews();
  public DisplayListener listener;
  /** The days that can be picked; null allows every day up to the set date. */
  public List<Date> tradingDays;
  /**
   * Also the upper bound: days after this moment are disabled.
   */
  private Date date = new Date();
  /**
   * The day drawn with the highlight color; null highlights nothing.
   */
  private Date selected;

  public ProgressHelper(Context context) {
    super(context);
    setOrientation(VERTICAL);
    views.titleLabel = new TextView(context);
    views.titleLabel.setGravity(Gravity.CENTER);
    addView(views.titleLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    LinearLayout captions = new LinearLayout(context);
    // getShortWeekdays returns eight entries with index 0 empty, indexes 1 to 7 running Sunday to
    // Saturday, hence names[i + 1].
    String[] names = new DateFormatSymbols(Locale.US).getShortWeekdays();
    TextView[] row = new TextView[7];
    for (int i = 0; i < 7; i++) {
      row[i] = new TextView(context);
      row[i].setText(names[i + 1]);
      row[i].setGravity(Gravity.CENTER);
      captions.addView(row[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
    views.firstCaption = row[0];
    views.secondCaption = row[1];
    views.thirdCaption = row[2];
    views.fourthCaption = row[3];
    views.fifthCaption = row[4];
    views.sixthCaption = row[5];
    views.seventhCaption = row[6];
    addView(captions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    views.buttonContainer = new RelativeLayout(context);
    addView(views.buttonContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  /** Shows the month of the date; days after it cannot be picked. */
  public void setDate(Date date) {
    // Kept as a copy, so later changes to the caller's Date do not move the month or the bound
    // until the next build.
    this.date = (Date) date.clone();
    build();
  }

  public void setSelected(Date day) {
    selected = day;
    build();
  }

  /**
   * Compares year and day-of-year in the default time zone, so the time of day is ignored.
   */
  private static boolean sameDay(Calendar a, Date b) {
    Calendar c = Calendar.getInstance();
    c.setTime(b);
    return a.get(Calendar.YEAR) == c.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
  }

  /**
   * A null list allows every day, but an empty list allows none.
   */
  private boolean tradingDay(Calendar day) {
    if (tradingDays == null) {
      return true;
    }
    // Walks a snapshot of the list, one linear scan per drawn day.
    for (Date d : new ArrayList<>(tradingDays)) {
      if (sameDay(day, d)) {
        return true;
      }
    }
    return false;
  }

  private void build() {
    // The title uses a four-digit year, a slash and a two-digit month.
    views.titleLabel.setText(new SimpleDateFormat("yyyy/MM", Locale.US).format(date));
    RelativeLayout grid = (RelativeLayout) views.buttonContainer;
    // Clears the previous buttons so each rebuild replaces the grid instead of stacking on it.
    grid.removeAllViews();
    Calendar day = Calendar.getInstance();
    day.setTime(date);
    // Starts at the 1st and keeps the set date's time of day, so the loop runs until adding a day
    // rolls into the next month.
    day.set(Calendar.DAY_OF_MONTH, 1);
    int month = day.get(Calendar.MONTH);
    // Column width is a seventh of the screen width, not of this view's width.
    int width = getResources().getDisplayMetrics().widthPixels / 7;
    int cell = UiUtil.dp_int(40);
    // DAY_OF_WEEK runs 1 (Sunday) to 7, so slot starts at 0 to 6. If the 1st is a Wednesday (4),
    // slot starts at 3, and the 5th lands at slot 7: row 1, column 0.
    for (int slot = day.get(Calendar.DAY_OF_WEEK) - 1; day.get(Calendar.MONTH) == month; slot++) {
      Button button = new Button(getContext());
      button.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
      // Captured per iteration because day itself keeps advancing.
      Date picked = day.getTime();
      // Each day carries the set date's time of day, so the set date compares as not after itself
      // and stays enabled, while the next day is after it and is disabled.
      button.setEnabled(!picked.after(date) && tradingDay(day));
      if (selected != null && sameDay(day, selected)) {
        // The selected day is marked only by its text color.
        button.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_UP));
      }
      button.setOnClickListener(v -> {
        if (listener != null) {
          listener.onDatePicked(this, picked);
        }
      });
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, cell);
      params.leftMargin = (slot % 7) * width;
      params.topMargin = (slot / 7) * cell;
      grid.addView(button, params);
      day.add(Calendar.DAY_OF_MONTH, 1);
    }
  }
}
