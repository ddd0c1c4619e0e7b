/*
 * A single-method callback that receives one string.
 */
package app.quote.ui2;

public interface TextListener {
	void onText(String str);
}
