package nav;

import fieldCore.Category;

/** What a navigation request carries to the page it opens. */
public class NavArgs {
  public Category category = Category.None;
  public Object data;
  public String url;
}
