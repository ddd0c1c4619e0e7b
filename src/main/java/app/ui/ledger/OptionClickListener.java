/*
 * Sends a click to its LedgerFragment according to a fixed action code. Code 0 opens the fragment
 * if it is closed, 1 and 2 show the first or second option set, and any other code reloads the
 * fragment's popup list and shows it.
 */
package app.ui.ledger;

import android.view.View;

import java.util.ArrayList;

public final class OptionClickListener implements View.OnClickListener
{
public final int action;
public final LedgerFragment owner;
@Override
public final void onClick(final View view) {
switch (action) {
case 0: {
if (!owner.opened) {
owner.setOpened(true);
}
break;
}
case 1: {
owner.showOptions(view, owner.firstOptions, owner.firstSelection);
break;
}
case 2: {
owner.showOptions(view, owner.secondOptions, owner.secondSelection);
break;
}
default: {
if (owner.listAdapter != null) {
if (owner.popup == null) {
return;
}
final ArrayList options = owner.options;
// The height is 35 per option plus 12, so 4 options give 152.
final int height = options.size() * 35 + 12;
owner.listAdapter.setItems(options);
owner.listAdapter.setSelectedItem(owner.selectedOption);
owner.popup.setSize(350, height);
owner.popup.show();
break;
}
}
}
}
public OptionClickListener(final LedgerFragment owner, final int action) {
this.action = action;
this.owner = owner;
}
}
