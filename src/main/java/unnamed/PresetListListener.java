package unnamed;

/**
 * Told when the stored preset list has changed and the tabs must be rebuilt.
 */
public interface PresetListListener {
    void refreshPresets();
}
