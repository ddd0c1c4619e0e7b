package subpage;

/** Told when a code's page of a list is picked (the warrant-link view's entries). */
public interface PageSelectListener {
  void onPriceSelected(String code, int page);
}
