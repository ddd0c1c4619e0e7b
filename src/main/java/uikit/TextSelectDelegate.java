package uikit;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/** Told which entry of a text select view or a popup list was chosen. */
public interface TextSelectDelegate {
  void onSelectIndex(UCTextSelectView parent, int index);

  /** An entry was tapped in a popup list. */
  void onPopupPick(View parent, String value);

  /** An entry was chosen in a popup list. */
  void onPopupSelect(View parent, String value);
}
