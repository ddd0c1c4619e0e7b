package q4;

import android.app.Activity;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.chart.ChartSettingListener;
import app.login.LabelId;

import formatUtils.UiUtil;

/**
 * A small popup that asks for a number. Mode 1: a chart period for the setting text names; the
 * answer goes to the screen's setPeriod.
 */
public class InfoPopup extends LinearLayout {
  public ChartSettingListener screen;
  public int mode;
  public String text;
  public final EditText input;
  public final Button okButton;
  private int value;

  public InfoPopup(Activity activity) {
    super(activity);
    setOrientation(VERTICAL);
    input = new EditText(activity);
    input.setInputType(InputType.TYPE_CLASS_NUMBER);
    okButton = new Button(activity);
    addView(input);
    addView(okButton);
    okButton.setOnClickListener(v -> {
      String entered = input.getText().toString().trim();
      if (mode == 1 && screen != null && !entered.isEmpty()) {
        // a number past int's range (digits only) is ignored as a period of 0 is
        screen.setPeriod(text, entered.length() < 10 ? Integer.parseInt(entered) : 0);
      }
    });
  }

  /** The value first shown; 0 shows an empty entry. */
  public void setValue(int value) {
    this.value = value;
  }

  /** Prepares the popup's entry and button for showing. */
  public void show() {
    input.setText(value > 0 ? String.valueOf(value) : "");
    okButton.setText(UiUtil.getString(LabelId.LBL_OK));
  }
}
