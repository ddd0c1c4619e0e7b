package app.quote.view;

/** Kind 0: attaches a quote row's bid/ask bar under its name cell and shows it. */
public final class LayoutTask implements Runnable {
    public final QuoteRowView row;

    public LayoutTask(int kind, QuoteRowView row) {
        this.row = row;
    }

    @Override
    public final void run() {
        if (row.spacerView.getParent() == null) {
            row.addView(row.spacerView);
        }
        row.spacerView.setVisibility(android.view.View.VISIBLE);
    }
}
