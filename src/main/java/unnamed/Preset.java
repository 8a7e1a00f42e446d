/*
 * The band array is stored and returned as given, with no copy, so changes made by the caller show
 * in the preset.
 */
package unnamed;

/**
 * A named set of five band levels in dB (-15..15).
 */
public class Preset {
    private final String name;
    private final int[] bandLevels;

    public Preset(String name, int[] bandLevels) {
        this.name = name;
        this.bandLevels = bandLevels;
    }

    public String getName() {
        return name;
    }

    public int[] getBandLevels() {
        return bandLevels;
    }

    /**
     * The five band getters read indexes 0 to 4 and throw ArrayIndexOutOfBoundsException for a
     * shorter array, such as a user preset stored with fewer bands.
     */
    public int getBand1() {
        return bandLevels[0];
    }

    public int getBand2() {
        return bandLevels[1];
    }

    public int getBand3() {
        return bandLevels[2];
    }

    public int getBand4() {
        return bandLevels[3];
    }

    public int getBand5() {
        return bandLevels[4];
    }
}
