/*
 * Runs one of several TicketController actions on a click, chosen by the integer fixed at
 * construction. Each branch reads or changes the owner's state, such as the selected code, the
 * cached options dialog, the input text or the view mode, and then calls back into the owner to
 * apply or redraw it.
 */
package app.ui.controls;

import android.view.View;
import android.view.ViewGroup;

import alerts.Notifier;
import core.AppContext;
import dialogs.OptionsDialog;
import fieldCore.ExchangeType;
import layout.Alignment;
import prefs.UserPrefs;
import quoteModel.DataContext;
import textutil.StringUtils;
import formatUtils.UiUtil;
import ticket.TicketController;

public final class ControlClickListener implements View.OnClickListener {

	/**
	 * Selects the switch branch; any value above 8, or below 0, falls to the default branch, which
	 * sets view mode 4.
	 */
	public final int action;
	public final TicketController owner;

	public ControlClickListener(final TicketController owner, int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		switch (action) {
			case 0: {
				final DataContext quote = owner.quote;
				// A null quote or an empty code leaves selectedCode unchanged and skips applyCode.
				if (!StringUtils.isEmpty(quote != null ? quote.code : null)) {
					owner.selectedCode = quote.code;
					owner.applyCode(owner.selectedCode, 2);
			    }
				break;
			}
			case 1: {
				final AppContext appContext = owner.appContext;

				// In landscape (mode 3) the dialog fills the width and is 115 shorter than the
				// screen; otherwise, on a 1000 by 2000 screen, it is 400 wide and 1400 high and
				// centered.
				boolean landscape = appContext.mode == 3;
				final int width = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : (int)(appContext.screenWidth * 0.4);
				int height = appContext.screenHeight;
				height = landscape ? height - 115 : (int)(height * 0.7);
				final Alignment gravity = landscape ? Alignment.Any : Alignment.Center;

				// The dialog is built once, cached on the owner and reused by later clicks; it is
				// initialised a second time after specialOrder is set from the futures or cover
				// preference.
				if (owner.optionsDialog == null) {
					final OptionsDialog options = owner.optionsDialog = new OptionsDialog();
					options.owner = owner;
					options.modal = true;
					options.initViews();
					options.refreshViews();

					final UserPrefs userPrefs = owner.appContext2.userPrefs;
					boolean hasSpecialOrder = userPrefs.futures || userPrefs.cover;
					options.specialOrder = hasSpecialOrder;
					options.initViews();
					options.refreshViews();
				}
				// each opening lists the order types of the symbol shown then
				owner.optionsDialog.refreshViews();
				owner.host.pane.reset();
				owner.showDialog(width, height, null, owner.optionsDialog, gravity, false);
				break;
			}
			case 2: {
				if (owner.input != null && owner.quote != null) {
					final String suggestedValue = UiUtil.formatSymbol(owner.quote.symbol, ExchangeType.None, 2);

					// There are three outcomes: input equal to the formatted symbol shows a
					// notice, other text dismisses the notice, and empty input is filled with the
					// symbol and refreshed.
					if (owner.input.matches(suggestedValue)) {
						Notifier.show(suggestedValue);
					} else if (owner.input.hasText()) {
						Notifier.dismiss();
					} else {
						owner.input.setText(suggestedValue);
						owner.refreshInput(owner.input);
					}
				}
				break;
			}
			case 3: {
				// Cases 3 and 4 both pass the clicked view to the same static handler.
				TicketController.onModeButtonClick(owner, v);
				break;
			}
			case 4: {
				TicketController.onModeButtonClick(owner, v);
				break;
			}
			case 5: {
				// Cases 5 to 8 set view modes 2, 5, 6 and 3, and every one of them is followed by
				// a full refresh.
				owner.viewMode = 2;
				owner.refresh();
				break;
			}
			case 6: {
				owner.viewMode = 5;
				owner.refresh();
				break;
			}
			case 7: {
				owner.viewMode = 6;
				owner.refresh();
				break;
			}
			case 8: {
				owner.viewMode = 3;
				owner.refresh();
				break;
			}
			default: {
				owner.viewMode = 4;
				owner.refresh();
				break;
			}
		}
	}

}
