package collectionAdapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fieldCore.ThemeType;

import i18n.Language;

/** A cell of a UICollectionView; told of the display settings while shown. */
public class CellHolder extends RecyclerView.ViewHolder {
  public CellHolder(View view) {
    super(view);
  }

  public void onLanguageChanged(Language language) {}

  public void onFontScaleChanged(float scale) {}

  public void onThemeChanged(ThemeType theme) {}
}
