package collectionAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

/** Makes, fills and clears the cells of a UICollectionView and takes its taps. */
public interface CollectionAdapter {
  CellHolder onCreateViewHolder(RecyclerView parent);

  int getItemCount(UICollectionView sender);

  void bindCell(UICollectionView sender, CellHolder holder, int position);

  void clearCell(CellHolder holder);

  void onItemClick(int position);
}
