/*
 * Declares one callback that passes a StockPosition to its implementer.
 */
package app.ui.portfolio;

import app.holding.StockPosition;

public interface PositionListener {
	void onPositionUpdated(StockPosition aPosition);
}
