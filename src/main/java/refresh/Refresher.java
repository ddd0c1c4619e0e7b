package refresh;

/** Something that draws itself again from its data (DispatchRunnable kind 22). */
public interface Refresher {
  void refresh();
}
