package panels;

/** Work for the search page on the UI thread. Kind 2: show the cleared search. */
public class SearchTask implements Runnable {
  private final SearchFragment search;
  private final int kind;

  public SearchTask(SearchFragment search, int kind) {
    this.search = search;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 2 && search.searchBox != null) {
      search.searchBox.setText("");
      search.search("");
    }
  }
}
