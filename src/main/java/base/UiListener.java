package base;

import i18n.Language;

/** The notices a page gets about its children, the settings and gestures. */
public interface UiListener {
  void onFragmentReady(BaseFragment sender);

  void onCommandReady();

  void onLanguageChanged(Language language);

  void onDensityChanged(float density);

  void onLayoutChanged();

  void onSwipeLeft();

  void onSwipeRight();

  void onSwipeUp();

  void onSwipeDown();

  void onDoubleTap();
}
