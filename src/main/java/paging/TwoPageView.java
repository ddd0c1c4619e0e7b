package paging;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/** Two pages with next and previous buttons and a page indicator (DispatchRunnable kind 20 updates them). */
public class TwoPageView {
  public static class Views {
    public View nextButton;
    public View prevButton;
    public CustPageIndicator pageIndicator;
  }

  public final Views views = new Views();
  /** 0 or 1. */
  public int currentPage;
}
