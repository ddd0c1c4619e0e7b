package collection;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

/** The collection view a component shows its cells in. */
public class CollectionHolder {
  public UICollectionView view;
}
