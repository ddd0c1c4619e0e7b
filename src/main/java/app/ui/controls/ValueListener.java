/*
 * Declares one callback that passes a single double to its implementer.
 */
package app.ui.controls;

public interface ValueListener {
	void onValueChanged(double theValue);
}
