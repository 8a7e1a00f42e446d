/*
 * Builds a fixed lookup table from KindHolder.Kind values to the numbers 1 through 7, in an order
 * unrelated to the constants' names: FOURTH maps to 1, FIFTH to 2, and so on to SECOND at 7.
 */
package unnamed;

public final class EnumIndexMap
{
    /**
     * Sized to the number of Kind constants. The slot for a constant is its value minus one, and
     * any slot not set below stays 0.
     */
    public static final int[] indexMap = new int[KindHolder.Kind.values().length];
    
    static {
        // Each store sits in its own try, so a NoSuchFieldError from one absent constant skips
        // only that slot and the class still initializes.
        try {
            EnumIndexMap.indexMap[KindHolder.Kind.FOURTH - 1] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            EnumIndexMap.indexMap[KindHolder.Kind.FIFTH - 1] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError2) {}
        try {
            EnumIndexMap.indexMap[KindHolder.Kind.THIRD - 1] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError3) {}
        try {
            EnumIndexMap.indexMap[KindHolder.Kind.SIXTH - 1] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError4) {}
        try {
            EnumIndexMap.indexMap[KindHolder.Kind.SEVENTH - 1] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError5) {}
        try {
            EnumIndexMap.indexMap[KindHolder.Kind.FIRST - 1] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError6) {}
        try {
            EnumIndexMap.indexMap[KindHolder.Kind.SECOND - 1] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError7) {}
    }
}
