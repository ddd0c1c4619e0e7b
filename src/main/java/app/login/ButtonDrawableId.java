package app.login;

/** Resource ids (drawable), one per name the code uses. */
public final class ButtonDrawableId {
  public static final int border_val_b = R.drawable.border_val_b;
}
