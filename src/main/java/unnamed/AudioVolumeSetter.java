package unnamed;

import wdtc.com.app.equalizer.service.MusicService;

/**
 * Stream volumes and the on/off state through the bound MusicService. VolumeActivity binds no
 * service itself, so when it is brought back alone (no binder handed over yet) the set calls do
 * nothing.
 */
public class AudioVolumeSetter {
    private static MusicService.EqualizerBinder binder;

    public static void setBinder(MusicService.EqualizerBinder equalizerBinder) {
        binder = equalizerBinder;
    }

    public static void setMusicVolume(int volume) {
        if (binder != null) binder.setMusicVolume(volume);
    }

    public static void setCallVolume(int volume) {
        if (binder != null) binder.setCallVolume(volume);
    }

    public static void setSystemVolume(int volume) {
        if (binder != null) binder.setSystemVolume(volume);
    }

    public static void setRingVolume(int volume) {
        if (binder != null) binder.setRingVolume(volume);
    }

    public static void setAlarmVolume(int volume) {
        if (binder != null) binder.setAlarmVolume(volume);
    }

    public static void setNotificationVolume(int volume) {
        if (binder != null) binder.setNotificationVolume(volume);
    }

    public static boolean isEnabled() {
        return binder.isEqEnabled();
    }

    /** Every stream back to half its maximum, music included; no mode stays active. */
    public static void reset() {
        binder.resetVolumes(true);
    }
}
