/*
 * Builds a three-column number pad in code: nine digit buttons, then four text keys ".", "0",
 * "00", "000", then an icon key. The binding exposes those five non-digit keys so the owner can
 * wire their clicks. The digit keys are reached through the shared ids instead.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;

/** A number pad: keys 1 to 9 (their ids in digitKeyIds), then three extra keys, 0 and an icon key. */
public class NumPadView extends GridLayout {
  /**
   * The static block fills these once per process, so every pad gives its digit i+1 the same id,
   * digitKeyIds[i]; for example, the "1" key always has digitKeyIds[0].
   */
  public static final int[] digitKeyIds = new int[9];

  static {
    for (int i = 0; i < digitKeyIds.length; i++) {
      digitKeyIds[i] = generateViewId();
    }
  }

  /** The keys after the digits. */
  public static class Binding {
    public Object firstExtraKey;
    public Object secondExtraKey;
    public Object thirdExtraKey;
    public Object fourthExtraKey;
    public Object iconKey;
  }

  public final Binding binding = new Binding();

  public NumPadView(Context context) {
    super(context);
    setColumnCount(3);
    for (int i = 0; i < digitKeyIds.length; i++) {
      Button key = new Button(context);
      key.setId(digitKeyIds[i]);
      key.setText(String.valueOf(i + 1));
      addView(key);
    }
    // With three columns, the nine digits fill rows one to three. ".", "0" and "00" make the
    // fourth row, and "000" and the icon start the fifth.
    Button[] extra = {new Button(context), new Button(context), new Button(context), new Button(context)};
    extra[0].setText(".");
    extra[1].setText("0");
    extra[2].setText("00");
    extra[3].setText("000");
    for (Button key : extra) {
      addView(key);
    }
    binding.firstExtraKey = extra[0];
    binding.secondExtraKey = extra[1];
    binding.thirdExtraKey = extra[2];
    binding.fourthExtraKey = extra[3];
    ImageButton icon = new ImageButton(context);
    addView(icon);
    binding.iconKey = icon;
  }
}
