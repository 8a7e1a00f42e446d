package wdtc.com.app.equalizer.service;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * Plays a device's equalizer: five bands at 60 Hz..14 kHz, levels -1500..1500 mB. Robolectric's
 * own reports a 0..0 range and cannot read a band level that was never set.
 */
@Implements(Equalizer.class)
public class DeviceEqualizerShadow extends ShadowEqualizer {
    private final short[] levels = new short[5];

    @Implementation
    protected short[] getBandLevelRange() {
        return new short[]{-1500, 1500};
    }

    @Implementation
    protected int getCenterFreq(short band) {
        return new int[]{60000, 230000, 910000, 3600000, 14000000}[band];
    }

    @Implementation
    protected void setBandLevel(short band, short level) {
        levels[band] = level;
    }

    @Implementation
    protected short getBandLevel(short band) {
        return levels[band];
    }
}
