package unnamed;

public final class SnackCallbacks {
    /** Told the queue size when a snack shows and when it hides. */
    public interface SnackCallback {
        void onShow(int queueSize);

        void onHide(int queueSize);
    }
}
