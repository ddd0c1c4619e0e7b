package calendar;

import android.view.View;
import android.widget.TextView;

/** The calendar's views: the month title, the weekday captions (Sunday first) and the day buttons. */
public class RowViews {
  public TextView titleLabel;
  public View firstCaption, secondCaption, thirdCaption, fourthCaption, fifthCaption, sixthCaption, seventhCaption;
  public View buttonContainer;
}
