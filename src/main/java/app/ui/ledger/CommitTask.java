package app.ui.ledger;

/** Ledger UI work posted on its handler; case 1 closes the option popup. */
public class CommitTask implements Runnable {
  private final LedgerFragment owner;
  private final int kind;

  public CommitTask(LedgerFragment owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 1 && owner.popup != null) {
      owner.popup.dismiss();
    }
  }
}
