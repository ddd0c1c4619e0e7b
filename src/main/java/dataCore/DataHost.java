package dataCore;

/** A page that follows data sources: it registers for fields and is told of their changes. */
public interface DataHost extends DataObserver {
}
