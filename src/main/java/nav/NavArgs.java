package nav;

import fieldCore.Category;
import fieldCore.ViewKey;

/** What a navigation request carries to the page it opens. */
public class NavArgs {
  public Category category = Category.None;
  public Object data;
  public String url;
  /** The page that was redirected to a login page with these args. */
  public ViewKey from;
}
