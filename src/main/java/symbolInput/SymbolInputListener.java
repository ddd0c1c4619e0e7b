package symbolInput;

import com.taltelin.mobilecore.customctrl.CustEditText;

import fieldCore.ExchangeType;

/** The symbol box's and the stock pad's callbacks. */
public interface SymbolInputListener {
  void onSymbolSubmit(CustEditText box);

  void onSymbolFocus(CustEditText box);

  void onSymbolChanged(CustEditText box);

  void onSymbolClear(CustEditText box);

  void onTextChanged(CustEditText box, String text);

  /** A code chosen on the stock pad. */
  void onSymbolSelected(String symbol);

  void onSymbolPicked(String symbol, ExchangeType exchange);

  void onStockPadCancel();

  void onPadOpened();

  void onPadClosed();
}
