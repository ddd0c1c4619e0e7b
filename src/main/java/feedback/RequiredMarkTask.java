package feedback;

import android.widget.Button;

/** Marks a ticket field as required (kind 1): the field's button shows the text in the colour. */
public class RequiredMarkTask implements Runnable {
  private final Button button;
  private final int color;
  private final String text;

  public RequiredMarkTask(Button button, int color, String text, int kind) {
    this.button = button;
    this.color = color;
    this.text = text;
  }

  @Override
  public void run() {
    if (button != null) {
      button.setTextColor(color);
      button.setText(text);
    }
  }
}
