package unnamed;

/**
 * A client MusicService.EqualizerBinder.addListener keeps in the service's listener list.
 */
public interface EqualizerListener {
}
