/*
 * Simulates one water source over time as a JSim process. Each step waits one base period, adds
 * random inflow to the source volume and subtracts pumping if the shared pump flag is on. It then
 * rewrites the low and high flags from the new volume. Each flag that changes raises interrupt
 * level 2. Every source uses that level, so the level alone does not tell which source changed.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimProcess;
import cz.zcu.fav.kiv.jsim.JSimSecurityException;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimSimulationAlreadyTerminatedException;
import cz.zcu.fav.kiv.jsim.JSimSystem;
import cz.zcu.fav.kiv.jsim.JSimTooManyProcessesException;

class SourceProcess extends JSimProcess {

    // konstanty
    // ****************************************************************************
    private static final double BASE_PERIOD_MULTIPLIER = 1.0;

    // objektove promenne
    // ****************************************************************************
    private final double basePeriod;
    private final Source source;
    private final SourceHardwareData hw;
    private InterruptController ic;

    //--------------------------------------------------------
    protected SourceProcess(JSimSimulation simulation, Source source, SourceHardwareData hw, InterruptController ic, double basePeriod)
            throws JSimSimulationAlreadyTerminatedException, JSimInvalidParametersException, JSimTooManyProcessesException {

        super("Water Source Process #" + String.valueOf(source.getNumber()),
                simulation);

        this.source = source;
        this.hw = hw;
        this.ic = ic;
        this.basePeriod = basePeriod;
    }

    //--------------------------------------------------------
    protected void life() {

        double delta;

        try {

            // delka jednoho kroku simulace
            delta = this.basePeriod * BASE_PERIOD_MULTIPLIER;

            // hlavni cyklus
            // -----------------------------------------------------------------

            while (true) {

                // cekej jeden krok
                // --------------------------------------------------  
                hold(delta);

                // zvys hladinu o nahodne mnozstvi 
                source.increaseVolume(1.0 * JSimSystem.uniform(0.0, Source.MAX_VOLUME_DELTA_PER_SECOND) * delta);

                // je-li zapnute cerpadlo, sniz ji
                if (hw.getPumpIsOn() == true) {
                    // Pumping removes 10 per time unit, i.e. 5 per step at period 0.5, against a
                    // random inflow of 0 to 4 per time unit (0 to 2 per step). Source clamps the
                    // result to 0..500.
                    source.decreaseVolume(Source.PUMP_POWER_PER_SECOND * delta);
                }

                // zapis data do HW
                // -----------------------------------------------------------------

                boolean tmp;
                tmp = hw.getSourceLevelLow();
                // The low flag is true while the volume is at least 40. Example: if pumping takes
                // 41 down to 38, the flag goes from true to false and level 2 is raised.
                hw.setSourceLevelLow(source.getVolume() >= Source.LOW_VOLUME_LIMIT);
                if (tmp != hw.getSourceLevelLow()) {
                    ic.setInterrupt(2);
                }

                // This flag is checked separately from the low flag, so a step that changes both
                // flags raises level 2 twice.
                tmp = hw.getSourceLevelHigh();
                hw.setSourceLevelHigh(source.getVolume() >= Source.HIGH_VOLUME_LIMIT);
                if (tmp != hw.getSourceLevelHigh()) {
                    ic.setInterrupt(2);
                }

            }

        }
        catch (JSimSecurityException e) {
            // A JSimSecurityException thrown inside the loop ends this source's process.
            e.printComment(System.err);
            e.printStackTrace();
        }
    }
}
