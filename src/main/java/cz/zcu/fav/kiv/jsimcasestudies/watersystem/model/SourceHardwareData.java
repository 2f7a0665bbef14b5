/*
 * Shared record of one source's hardware signals. The source process writes the two level flags.
 * Outside control writes the pump flag through ModelInterface.setPump, and the source process and
 * Station read it. The initial values (low true, high false, pump off) match the starting source
 * volume of 170, which lies between the 40 and 300 limits.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

class SourceHardwareData {

    // objektove promenne
    // ****************************************************************************
    private boolean sourceLevelLow;
    private boolean sourceLevelHigh;
    private boolean pumpIsOn;

    // -------------------------------------------------------------------
    protected SourceHardwareData() {

        // inicializace

        sourceLevelLow = true;
        sourceLevelHigh = false;
        pumpIsOn = false;
    }

    // -------------------------------------------------------------------
    protected boolean getSourceLevelLow() {
        return sourceLevelLow;
    }

    protected void setSourceLevelLow(boolean v) {
        sourceLevelLow = v;
    }

    // -------------------------------------------------------------------
    protected boolean getSourceLevelHigh() {
        return sourceLevelHigh;
    }

    protected void setSourceLevelHigh(boolean v) {
        sourceLevelHigh = v;
    }

    // -------------------------------------------------------------------
    protected boolean getPumpIsOn() {
        return pumpIsOn;
    }

    protected void setPumpIsOn(boolean v) {
        pumpIsOn = v;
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
        // Prints the three flags as digits in the order low, high, pump, followed by two spaces;
        // low set, high clear and pump on gives "101  ".
        System.out.print(""
                + (boolToInt(sourceLevelLow)) + ""
                + (boolToInt(sourceLevelHigh)) + ""
                + (boolToInt(pumpIsOn)) + "  ");
    }

}
