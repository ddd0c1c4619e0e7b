package ticket;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import fieldCore.ExchangeType;
import formatUtils.UiUtil;
import textutil.StringUtils;

/** The ticket's symbol field. */
public class SymbolInput extends EditText {
  public SymbolInput(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** The symbol typed, in the form the app keys stocks by. */
  public String symbol() {
    return UiUtil.formatSymbol(getText().toString(), ExchangeType.None, 2);
  }

  /** The field holds this symbol. */
  public boolean matches(String symbol) {
    return hasText() && symbol() != null && symbol().equals(symbol);
  }

  public boolean hasText() {
    return !StringUtils.isEmpty(getText().toString().trim());
  }
}
