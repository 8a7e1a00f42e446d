package unnamed;

import wdtc.com.app.equalizer.service.MusicService;

/**
 * Run when the equalizer page goes away: the service's current settings are written to the
 * preferences, so they survive even when the process ends without the service's onDestroy.
 */
public class CleanupHelper {
    public static void release() {
        MusicService.EqualizerBinder binder = EqualizerManager.getEqualizer();
        if (binder != null) {
            binder.savePreferences();
        }
    }
}
