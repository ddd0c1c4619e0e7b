package uikit;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import fieldCore.ExchangeType;

/** Told what the number pad's user types. */
public interface NumPadDelegate {
  /** Enter: the text typed. */
  void onNumPadInput(TCUCNumPadView pad, String text);

  /** The text after each key. */
  void onInputChanged(String text);

  /** Backspace on empty text. */
  void onEmpty(String text, ExchangeType exchangeType);
}
