/*
 * Wraps a RecyclerView whose inner adapter forwards counting, cell creation, binding and recycling
 * to the delegate. Each new cell gets the current font size and theme. While the view is attached,
 * later language, theme and font-ratio changes reach the cells on screen through onFieldChanged. A
 * tap records the selected position, rebinds every cell so the highlight moves, then tells the
 * delegate.
 */
package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import collectionAdapter.CellHolder;
import collectionAdapter.CollectionAdapter;

import core.AppContext;

import dataCore.DataObserver;
import dataCore.DataSource;

import fieldCore.QuoteField;

/**
 * A list of cells its delegate makes and fills. Shown cells follow the display settings (language,
 * font size, theme); a tap goes to the delegate, and marks the cell selected when selection is on.
 */
public class UICollectionView extends RecyclerView implements DataObserver {
  public CollectionAdapter delegate;
  public boolean selectionEnabled = true;
  /**
   * NO_POSITION means no cell is selected; only a tap sets this, and only while selectionEnabled
   * is true.
   */
  public int selectedPosition = NO_POSITION;

  public UICollectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLayoutManager(new LinearLayoutManager(context));
    setNestedScrollingEnabled(false);
    setAdapter(new Adapter<CellHolder>() {
      @Override
      public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemCount returns 0 while there is no delegate, so cells are only requested after one
        // is set.
        CellHolder holder = delegate.onCreateViewHolder(UICollectionView.this);
        AppContext settings = AppContext.get();
        holder.onFontScaleChanged(settings.fontSize);
        holder.onThemeChanged(settings.theme);
        holder.itemView.setOnClickListener(v -> {
          // The position is read when the tap happens, so it reflects moves made since binding;
          // NO_POSITION, for a cell no longer tied to an item, drops the tap.
          int position = holder.getAdapterPosition();
          if (position != NO_POSITION) {
            if (selectionEnabled) {
              selectedPosition = position;
              reloadData();
            }
            delegate.onItemClick(position);
          }
        });
        return holder;
      }

      @Override
      public void onBindViewHolder(CellHolder holder, int position) {
        // The selected state is set before the delegate binds, so the delegate can still change
        // the cell's look.
        holder.itemView.setSelected(selectionEnabled && position == selectedPosition);
        delegate.bindCell(UICollectionView.this, holder, position);
      }

      @Override
      public void onViewRecycled(CellHolder holder) {
        delegate.clearCell(holder);
      }

      @Override
      public int getItemCount() {
        return delegate == null ? 0 : delegate.getItemCount(UICollectionView.this);
      }
    });
  }

  /** Makes and fills the cells again from the delegate; asked during a layout, after it. */
  public void reloadData() {
    // RecyclerView does not accept a change notice in the middle of a layout, so the reload is
    // posted and checks again when it runs.
    if (isComputingLayout()) {
      post(this::reloadData);
    } else {
      getAdapter().notifyDataSetChanged();
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    AppContext settings = AppContext.get();
    settings.addObserver(this, QuoteField.CurrLang);
    settings.addObserver(this, QuoteField.CurrTheme);
    settings.addObserver(this, QuoteField.CurrRatio);
  }

  @Override
  protected void onDetachedFromWindow() {
    AppContext.get().removeObserver(this);
    super.onDetachedFromWindow();
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    // The cast relies on AppContext being the source registered in onAttachedToWindow. Only the
    // attached child views are walked, so held or recycled cells are not told.
    AppContext settings = (AppContext) source;
    for (int i = 0; i < getChildCount(); i++) {
      CellHolder holder = (CellHolder) getChildViewHolder(getChildAt(i));
      if (field == QuoteField.CurrLang) {
        holder.onLanguageChanged(settings.language);
      } else if (field == QuoteField.CurrTheme) {
        holder.onThemeChanged(settings.theme);
      } else if (field == QuoteField.CurrRatio) {
        holder.onFontScaleChanged(settings.fontSize);
      }
    }
  }
}
