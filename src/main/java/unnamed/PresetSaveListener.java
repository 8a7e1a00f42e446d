package unnamed;

/**
 * Told when the volumes saved for a sound mode have changed.
 */
public interface PresetSaveListener {
    void onPresetSaved();
}
