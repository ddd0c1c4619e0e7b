package navigation;

import fieldCore.ProductType;
import fieldCore.SearchType;

/** What a screen opened by BaseFragment.openScreen gets: for the stock search, what to search and who takes the choice. */
public class ScreenParams {
  public SearchType searchType;
  public ProductType productType;
  /** Gets the chosen symbol (listeners.DisplayListener.applyResult). */
  public Object listener;
}
