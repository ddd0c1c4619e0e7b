package screen;

/** Told of the screen's orientation (1 portrait, 2 landscape) and when the page's views are measured. */
public interface ScreenListener {
  void onOrientationChanged(int mode);

  void onMeasureViews();
}
