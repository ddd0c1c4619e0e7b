package uiconfig;

/** The lifecycle notices a screen gets from its pages. */
public interface ViewCallbacks {
  void onCLoadDone();

  void onClear();

  void onRefresh();

  void onShown();

  void onHidden();

  void onDataReady();
}
