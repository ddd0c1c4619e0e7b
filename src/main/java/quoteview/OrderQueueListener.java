package quoteview;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

/** Told of a tap on an entry (its index) of an order queue. */
public interface OrderQueueListener {
  void onOrderQueueItemClick(UCOrderQueueView view, int index);
}
