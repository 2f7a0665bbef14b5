/*
 * Simulates water arriving at the station as a JSim process. Each step waits one base period, then
 * adds the output of all pumps that are on. It rewrites the station's low and high flags from the
 * new volume and raises interrupt level 1 for each flag that changes. It shares the station model
 * and hardware record with the consumption process, which drains the same volume.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimProcess;
import cz.zcu.fav.kiv.jsim.JSimSecurityException;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimSimulationAlreadyTerminatedException;
import cz.zcu.fav.kiv.jsim.JSimTooManyProcessesException;

class StationProcess extends JSimProcess {

    // konstanty
    // ****************************************************************************
    private static final double BASE_PERIOD_MULTIPLIER = 1.0;

    // objektove promenne
    // ****************************************************************************
    private final double basePeriod;
    private StationHardwareData hw;
    private InterruptController ic;
    private final Station station;

    //--------------------------------------------------------
    protected StationProcess(JSimSimulation simulation, StationHardwareData hw, Station station, InterruptController ic, double basePeriod)
            throws JSimSimulationAlreadyTerminatedException, JSimInvalidParametersException, JSimTooManyProcessesException {

        super("Water Station Process", simulation);

        this.hw = hw;
        this.station = station;
        this.ic = ic;
        this.basePeriod = basePeriod;
    }

    //--------------------------------------------------------
    protected void life() {

        double delta;
        int pumpsOn;

        try {

            // delka jednoho kroku simulace
            delta = this.basePeriod * BASE_PERIOD_MULTIPLIER;

            // hlavni cyklus
            // -----------------------------------------------------------------

            while (true) {

                // cekej jeden krok
                // --------------------------------------------------  
                hold(delta);

                // zvys hladinu dle zapnutych cerpadel
                pumpsOn = this.station.howManyPumpsOn();
                // Each running pump delivers 10 per time unit: two pumps with period 0.5 add 10 *
                // 2 * 0.5 = 10. The count comes from pump flags, not from the sources' volumes.
                station.increaseVolume(Source.PUMP_POWER_PER_SECOND * pumpsOn * delta);

                // zapis data do HW
                // -----------------------------------------------------------------

                boolean tmp;
                tmp = hw.getStationLevelLow();
                // The consumption process also writes these flags and raises interrupt 1 for the
                // changes it records first.
                hw.setStationLevelLow(station.getVolume() >= Station.LOW_VOLUME_LIMIT);
                // Only a change fires, so a flag that stays true does not raise the level again
                // each step. Example: 995 plus 10 gives 1005, low goes from false to true and
                // level 1 fires.
                if (tmp != hw.getStationLevelLow()) {
                    ic.setInterrupt(1);
                }

                tmp = hw.getStationLevelHigh();
                hw.setStationLevelHigh(station.getVolume() >= Station.HIGH_VOLUME_LIMIT);
                if (tmp != hw.getStationLevelHigh()) {
                    ic.setInterrupt(1);
                }

            }

        }
        catch (JSimSecurityException e) {
            // A JSimSecurityException thrown inside the loop ends the station process.
            e.printComment(System.err);
            e.printStackTrace();
        }
    }
}
