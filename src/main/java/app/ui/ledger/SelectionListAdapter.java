/*
 * Single-choice adapter that lists a LedgerFragment's option values in one column and writes the
 * chosen value back to that fragment. setItems and setSelectedItem load the rows and the
 * highlighted value, and each ends with notifyDataChanged. selectPosition records taps, and
 * commitSelection applies them. The row-text and selection checks lock on the internal list and
 * treat out-of-range positions as empty text or not selected.
 */
package app.ui.ledger;

import android.app.Activity;
import android.view.View;

import fieldCore.OptionValue;

import formatUtils.Formatter;
import formatUtils.UiUtil;

import java.util.ArrayList;

import picker.ChoiceListAdapter;
import picker.ChoiceMode;

public final class SelectionListAdapter extends ChoiceListAdapter
{
public final ArrayList items;
public LedgerFragment owner;
public OptionValue selected;
@Override
public int getLeftSize()
{
return this.items.size();
}
@Override
public int getRightSize()
{
return 0;
}
@Override
public float getLeftWidthRatio()
{
return 1.0f;
}
@Override
public final boolean isSectionHeader(final int position)
{
return false;
}
@Override
public final String getItemText(final int position)
{
String text = "";
synchronized(this.items)
{
if(position >= 0 && position < this.items.size())
{
text = Formatter.formatOption((OptionValue)this.items.get(position));
}
}
return text;
}
@Override
public final String getSubtitle(final int position)
{
return "";
}
@Override
public final boolean isSelected(final int position)
{
boolean match;
synchronized(this.items)
{
// selected must be set before rows are drawn, because a null selected throws here for any in-range
// position.
match = position >= 0 && position < this.items.size() && this.selected.equals(this.items.get(position));
}
return match;
}
@Override
public final void onRowChanged(final int position)
{
}
@Override
public final void onReset()
{
}
@Override
public final void selectPosition(final int position)
{
if(position < 0)
{
return;
}
// A position at or beyond the item count leaves the current selection unchanged.
if(position < items.size())
{
this.selected=(OptionValue)items.get(position);
}
}
@Override
public final void commitSelection(final View view)
{
LedgerFragment owner;
if((owner=this.owner)==null)
{
return;
}
final OptionValue selected=this.selected;
// The CommitTask is posted before the value is checked, so it runs even when the choice is None or
// unchanged.
UiUtil.post(new CommitTask(owner,1),owner.handler);
// None is not written back. The fragment's field is updated only when the choice differs, using
// the same formatting as the row text.
if(!selected.equals(OptionValue.None))
{
if(!owner.selectedOption.equals(selected))
{
owner.selectedOption=selected;
owner.updateField(owner.spec.key,Formatter.formatOption(selected));
}
}
}
public void setItems(final ArrayList list)
{
synchronized(list)
{
this.items.clear();
if(list.size()>0)
{
this.items.addAll(list);
}
}
this.notifyDataChanged();
}
public void setSelectedItem(final OptionValue selected)
{
this.selected=selected;
this.notifyDataChanged();
}
public SelectionListAdapter(final Activity activity)
{
super(activity);
this.items=new ArrayList();
// While owner is null, commitSelection returns without doing anything.
this.owner=null;
this.selected=null;
this.setMode(ChoiceMode.Single);
}
}
