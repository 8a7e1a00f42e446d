package unnamed;

/**
 * The answers PermissionUtils gives about RECORD_AUDIO.
 */
public interface MainActionListener {
    /** The permission is held. */
    void onEqualizerReady();

    /** The request was denied. */
    void onRecordPermissionRequested();

    /** The request was granted. */
    void onPermissionAllowed();
}
