package unnamed;

/**
 * The action an ad gates. AdManager calls both methods once the ad has closed; a caller
 * overrides the one it uses.
 */
public class AdCallback {
    public void onAdClosed() {
    }

    public void onComplete() {
    }
}
