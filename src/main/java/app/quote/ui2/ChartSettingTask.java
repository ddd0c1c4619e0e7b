package app.quote.ui2;

/** A change to the chart settings panel's views, run on the UI thread (ChartSettingView.runOnUiThread). */
public interface ChartSettingTask extends Runnable {
}
