/*
 * Adapter for a sectioned quote list. sections holds one key/value entry per section: the header's
 * position in quotes and the number of children after it. quotes holds a DataContext per list
 * position, and items holds a RowItem per section. Header rows are built with ListRowHolder and
 * child rows with QuoteCell; both are reused through the view tag, and recycleView unbinds a
 * QuoteCell so it stops observing its quote. sections and quotes start null and must be assigned
 * before the list asks for counts or views.
 */
package app.quote.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.AbstractMap;
import java.util.ArrayList;

import lists.MonthNameList;

import quoteModel.DataContext;

import a5.ClickListener;
import rows.ListRowHolder;
import rows.RowItem;

public final class QuoteListAdapter extends ClickListener {

   /**
    * Upper-case month abbreviations in calendar order, built once when the class is loaded.
    */
   public static final MonthNameList MONTHS;

   static {
      final MonthNameList months = new MonthNameList();
      months.add("JAN");
      months.add("FEB");
      months.add("MAR");
      months.add("APR");
      months.add("MAY");
      months.add("JUN");
      months.add("JUL");
      months.add("AUG");
      months.add("SEP");
      months.add("OCT");
      months.add("NOV");
      months.add("DEC");
      MONTHS = months;
   }

   /**
    * Section is indicated by key of map : the first item position
    * and the value of map : the number children item under the section
    */
   public ArrayList sections;
   /**
    * Indexed by list position; headers take slots too, so a section's children start one after its
    * key.
    */
   public ArrayList quotes;
   public ArrayList items;
   public int dataOffset;

   public QuoteListAdapter(final Activity activity, final ListView view) {
      super(activity, view);
   }

   /**
    * Releases the quote bound to a cell.
    *
    * @param item The cell to release.
    */
   @Override
   public final void recycleView(final Object item) {
      if (item instanceof QuoteCell) {
         ((QuoteCell) item).bindQuote(null, 0, false);
      }
   }

   @Override
   public final int getChildCount(final int sectionIdx) {
      // An index past the end gives -1 and a null entry gives 0.
      if (sectionIdx < sections.size()) {
         final AbstractMap.SimpleEntry entry = (AbstractMap.SimpleEntry) sections.get(sectionIdx);
         return (entry != null) ? (Integer) entry.getValue() : 0;
      }

      return -1;
   }

   @Override
   public final int getBaseViewTypeCount() {
      return 4;
   }

   @Override
   public final int getCount() {
      return quotes.size();
   }

   @Override
   public final Object getItem(final int position) {
      return (position >= 0 && position < quotes.size()) ? (DataContext) quotes.get(position) : null;
   }

   @Override
   public final int getItemViewType(final int position) {
      final int size = quotes.size();

      // A header position gives its section index and a child gives sections.size() plus the
      // index; e.g. with entries (0,3) and (4,2), 0→0, 1–3→2, 4→1, 5–6→3. Types therefore run from
      // 0 to twice the section count minus one, within getViewTypeCount's 8 for up to four
      // sections.
      if (position >= 0 && position < size) {
         int sectionIdx = 0;
         for (Object section : sections) {
            final AbstractMap.SimpleEntry entry = (AbstractMap.SimpleEntry) section;

            if (position == (Integer) entry.getKey()) {
               return sectionIdx;
            } else if (position <= (Integer) entry.getKey() + (Integer) entry.getValue()) {
               return sections.size() + sectionIdx;
            }

            sectionIdx++;
         }
      }

      return -1;
   }

   @Override
   public final int getViewTypeCount() {
      return 8;
   }

   /**
    * Get the header view of the section at the specified position.
    *
    * @param groupPosition The position of the section.
    * @param convertView   The old view to reuse, if possible.
    * @param parent        The parent that this view will eventually be attached to
    *
    * @return A View corresponding to the section at the specified position.
    * @see ListRowHolder
    */
   @Override
   public final View getGroupView(
         final int groupPosition
         , final View convertView
         , final ViewGroup parent
   ) {
      ListRowHolder holder = null;
      View v = convertView;

      if (v != null) {
         holder = (ListRowHolder) v.getTag();
      }

      // If the tag holds no holder, a new one is built and its layout view becomes the row.
      if (holder == null) {
         holder = new ListRowHolder(activity, parent);
         holder.initLayout(fontSize, rowHeight);
         v = holder.rowLayout.view;
      }

      // An out-of-range groupPosition leaves currentItem at its previous value.
      if (items != null && groupPosition >= 0 && groupPosition < items.size()) {
         currentItem = (RowItem) items.get(groupPosition);
      }

      holder.bind(groupPosition, currentItem);
      holder.applySize(fontSize, rowHeight);
      holder.applyStyle(displayStyle);

      holder.refreshLanguage();
      holder.refreshConfig();
      holder.updateHeader(headerStyle, page);

      return v;
   }

   @Override
   public final View getChildView(
         final ViewGroup parent
         , final View convertView
         , final int groupPosition
         , final int childPosition
   ) {
      QuoteCell holder = null;
      View v = convertView;

      if (v != null) {
         holder = (QuoteCell) v.getTag();
      }

      if (holder == null) {
         holder = new QuoteCell(activity, parent);
         holder.initLayout(fontSize, rowHeight);
         v = holder.rowLayout.view;
      }

      if (items != null && groupPosition >= 0 && groupPosition < items.size()) {
         currentItem = (RowItem) items.get(groupPosition);
      }

      holder.bind(groupPosition, childPosition, currentItem);
      holder.applySize(fontSize, rowHeight);
      holder.applyStyle(displayStyle);
      holder.applyLanguage(appContext.language);
      // Language and theme are applied first, and bindQuote then redraws the cell with the new
      // quote.
      holder.applyTheme(appContext.theme);

      // Child c of a section is at key + 1 + c in quotes; e.g. key 4, child 1 reads position 6. A
      // position past the end binds null, which unbinds the cell.
      final AbstractMap.SimpleEntry entry = (AbstractMap.SimpleEntry) sections.get(groupPosition);
      final DataContext quote =
            ((Integer) entry.getKey() + 1 + childPosition < quotes.size()) ? (DataContext) quotes.get(
                  (Integer) entry.getKey() + 1 + childPosition) : null;
      // dataOffset is passed as the decimals argument, so it sets the price precision of every
      // child row.
      holder.bindQuote(quote, dataOffset, true);

      return v;
   }
}
