package unnamed;

/** Told when the exit dialog's cancel closes it. */
public interface RateListener {
    void onRateDialogClosed();
}
