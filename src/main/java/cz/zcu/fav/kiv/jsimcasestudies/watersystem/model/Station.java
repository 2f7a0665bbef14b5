/*
 * Holds the station's water volume, which starts at 2000. It counts running pumps by reading the
 * sources' shared hardware records. The station process adds pumped water and the consumption
 * process drains it.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

class Station {

    // konstanty
    // ****************************************************************************
    protected static final double LOW_VOLUME_LIMIT = 1000.0;
    protected static final double HIGH_VOLUME_LIMIT = 3000.0;
    protected static final double MAX_OUTPUT_FLOW = 12.0;
    protected static final double MAX_OUTPUT_FLOW_CHANGE_PER_SECOND = 1.0;

    // objektove promenne
    // ****************************************************************************
    private double currentVolume;
    private SourceHardwareData[] sources;

    // -------------------------------------------------------------------
    protected Station(SourceHardwareData[] sources) {

        this.sources = sources;
        currentVolume = 2000.0;

    }

    // -------------------------------------------------------------------
    protected void increaseVolume(double volume) {
        // Unlike Source, there is no upper bound here; the high flag at 3000 only signals the
        // level.
        currentVolume += volume;
    }

    protected void decreaseVolume(double volume) {
        currentVolume -= volume;
        if (currentVolume < 0.0) {
            currentVolume = 0.0;
        }
    }

    protected double getVolume() {
        return currentVolume;
    }

    /**
     * Counts pump flags only, so a pump counts even if its source is empty. A null or empty array,
     * or a null entry, adds nothing; two of five pumps on gives 2.
     */
    protected int howManyPumpsOn() {
        int retv = 0;

        if ((this.sources != null) && (this.sources.length >= 1)) {
            for (int i = 0; i < sources.length; i++) {
                if ((sources[i] != null) && (sources[i].getPumpIsOn() == true)) {
                    retv++;
                }
            }
        }
        return retv;
    }
}
