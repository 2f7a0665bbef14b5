/*
 * Shared record of the station's hardware signals. The station and consumption processes write the
 * low and high level flags. The consumption process writes the integer output flow and reads it
 * back to drain the station. The initial flags match the starting volume of 2000, which lies
 * between the 1000 and 3000 limits.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

class StationHardwareData {

    // objektove promenne
    // ****************************************************************************
    private boolean stationLevelLow;
    private boolean stationLevelHigh;
    private int outputFlow;

    // -------------------------------------------------------------------
    protected StationHardwareData() {

        // inicializace

        stationLevelLow = true;
        stationLevelHigh = false;
        outputFlow = 0;
    }

    // -------------------------------------------------------------------
    protected boolean getStationLevelLow() {
        return stationLevelLow;
    }

    protected void setStationLevelLow(boolean v) {
        stationLevelLow = v;
    }

    // -------------------------------------------------------------------
    protected boolean getStationLevelHigh() {
        return stationLevelHigh;
    }

    protected void setStationLevelHigh(boolean v) {
        stationLevelHigh = v;
    }

    // -------------------------------------------------------------------
    protected int getOutputFlow() {
        return outputFlow;
    }

    protected void setOutputFlow(int v) {
        outputFlow = v;
    }

    protected void addOutputFlow(int v) {
        // Adds to the stored flow without any range check.
        outputFlow += v;
    }

    // -------------------------------------------------------------------
    protected static int boolToInt(boolean b) {
        if (b == true) {
            return 1;
        }
        else {
            return 0;
        }
    }

    // -------------------------------------------------------------------
    protected void displayState() {
        // Prints low and high as digits, a space, then the flow; low set, high clear and flow 7
        // gives "10 7".
        System.out.print(""
                + (boolToInt(stationLevelLow)) + ""
                + (boolToInt(stationLevelHigh)) + " " +
                this.outputFlow);
    }

}
