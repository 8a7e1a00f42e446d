package zzprobe;

import android.media.audiofx.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() {
        try { Equalizer e = new Equalizer(Integer.MAX_VALUE, 0); e.setEnabled(true); e.setBandLevel((short)0,(short)0); System.out.println("EQ ok " + e.getBandLevel((short)0) + " n=" + e.getNumberOfBands()); } catch (Throwable t) { System.out.println("EQ " + t); }
        try { BassBoost b = new BassBoost(Integer.MAX_VALUE, 0); b.setEnabled(true); b.setStrength((short)500); System.out.println("BB ok " + b.getRoundedStrength()); } catch (Throwable t) { System.out.println("BB " + t); t.printStackTrace(System.out); }
        try { Virtualizer b = new Virtualizer(Integer.MAX_VALUE, 0); b.setEnabled(true); b.setStrength((short)500); System.out.println("VI ok " + b.getRoundedStrength()); } catch (Throwable t) { System.out.println("VI " + t); t.printStackTrace(System.out);}
        try { PresetReverb b = new PresetReverb(Integer.MAX_VALUE, 0); b.setEnabled(true); b.setPreset((short)2); System.out.println("PR ok " + b.getPreset()); } catch (Throwable t) { System.out.println("PR " + t); t.printStackTrace(System.out);}
    }
}
