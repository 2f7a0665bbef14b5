/*
 * Holds one source's water volume, which starts at 170 and is kept between 0 and 500 by the two
 * update methods. The limits and rates here drive the source process's flags and pumping.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

class Source {

    // konstanty
    // ****************************************************************************
    protected static final double LOW_VOLUME_LIMIT = 40.0;
    protected static final double HIGH_VOLUME_LIMIT = 300.0;
    protected static final double NATURAL_MAX_VOLUME_LIMIT = 500.0;
    /**
     * Rates are per time unit; callers multiply them by the step length.
     */
    protected static final double PUMP_POWER_PER_SECOND = 10.0;
    protected static final double MAX_VOLUME_DELTA_PER_SECOND = 4.0;

    // objektove promenne
    // ****************************************************************************
    private final int sourceNumber;
    private double currentVolume;

    // -------------------------------------------------------------------
    protected Source(int sourceNumber) {

        this.sourceNumber = sourceNumber;
        currentVolume = 170.0;

    }

    // -------------------------------------------------------------------
    protected int getNumber() {
        return sourceNumber;
    }

    protected void increaseVolume(double volume) {
        currentVolume += volume;
        // Inflow above 500 is cut off: at 498, adding 5 gives 500.
        if (currentVolume > NATURAL_MAX_VOLUME_LIMIT) {
            currentVolume = NATURAL_MAX_VOLUME_LIMIT;
        }
    }

    protected void decreaseVolume(double volume) {
        currentVolume -= volume;
        // The volume never goes negative: at 3, removing 5 gives 0.
        if (currentVolume < 0.0) {
            currentVolume = 0.0;
        }
    }

    protected double getVolume() {
        return currentVolume;
    }

}
