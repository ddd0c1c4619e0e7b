package listener;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/** Told which entry of a text select view was chosen. */
public interface TabSelectListener {
  void onItemSelected(UCTextSelectView sender, int index);
}
