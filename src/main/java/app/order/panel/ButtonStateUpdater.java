/*
 * Carries one button-state change for an OrderPanel row and applies it when run.
 * OrderPanel.bindOrderField builds these from the order's amendable flag and posts them with
 * UiUtil.post. The enabled flag means enabled, visible or checked depending on kind. Each case
 * skips its view when the row's layout has no such button.
 */
package app.order.panel;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import formatUtils.UiUtil;
import app.login.ThemeColor;

// Applies a row button state on the UI thread; kind 0 = check visibility, 1 = check mark,
// 2 = cancel button, anything else = amend button.
public final class ButtonStateUpdater implements Runnable {

    public final int kind;
    public final OrderPanel panel;
    public final boolean enabled;

    public ButtonStateUpdater(OrderPanel panel, boolean enabled, int kind) {
        this.kind = kind;
        this.panel = panel;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Visibility tracks the flag, and a disabled check button is made INVISIBLE rather
                // than GONE, so the row keeps its space.
                View checkButton = (ImageButton) panel.viewHolder.checkButton;
                if (checkButton != null) {
                    checkButton.setEnabled(enabled);
                    ((ImageButton) panel.viewHolder.checkButton).setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
                }
                return;
            }
            case 1: {
                // The panel's checked flag is stored before the view check, so applyTheme can
                // redraw the right mark even when no button exists yet.
                panel.checked = enabled;
                ImageView checkButton = (ImageButton) panel.viewHolder.checkButton;
                if (checkButton != null) {
                    checkButton.setImageResource(UiUtil.getDrawable(enabled ? ThemeColor.DRAW_BTN_CHECKED : ThemeColor.DRAW_BTN_UNCHECKED));
                }
                return;
            }
            case 2: {
                View cancelButton = (ImageButton) panel.viewHolder.cancelButton;
                if (cancelButton != null) {
                    cancelButton.setEnabled(enabled);
                }
                return;
            }
            default: {
                View amendButton = panel.viewHolder.amendButton;
                if (amendButton != null) {
                    amendButton.setEnabled(enabled);
                }
                return;
            }
        }
    }
}
