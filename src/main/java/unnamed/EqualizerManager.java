package unnamed;

import wdtc.com.app.equalizer.service.MusicService;

/**
 * The equalizer page's bands and state through the bound MusicService. Levels are dB here and
 * millibels in the service. The "preset index" the volume keys step is the music volume shown on
 * the page's volume bar.
 */
public class EqualizerManager {
    private static MusicService.EqualizerBinder binder;

    public static void setBinder(MusicService.EqualizerBinder equalizerBinder) {
        binder = equalizerBinder;
    }

    /** The bound equalizer, or null while no service is bound. */
    public static MusicService.EqualizerBinder getEqualizer() {
        return binder;
    }

    public static int getBandLevel(int band) {
        return binder.getBandLevel(band);
    }

    public static void setBandLevel(int band, int level) {
        binder.setBandLevel(band, level * 100);
    }

    public static void setEnabled(boolean enabled) {
        binder.setEqEnabled(enabled);
    }

    public static int getPresetIndex() {
        return binder.getMusicVolume();
    }

    public static void setPresetIndex(int index) {
        binder.setMusicVolume(index);
    }
}
