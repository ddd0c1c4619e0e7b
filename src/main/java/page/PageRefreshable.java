package page;

/** A page whose data can be loaded again: by pull to refresh or by its own reload. */
public interface PageRefreshable {
  void onPullRefresh();

  void reloadData();
}
