package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimProcess;
import cz.zcu.fav.kiv.jsim.JSimSecurityException;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimSimulationAlreadyTerminatedException;
import cz.zcu.fav.kiv.jsim.JSimSystem;
import cz.zcu.fav.kiv.jsim.JSimTooManyProcessesException;

/**
 * Drains the station by the output flow each period, then moves that flow by a bounded random
 * step.
 */
class WaterConsumptionProcess extends JSimProcess {

    // konstanty
    // ****************************************************************************
    private static final double BASE_PERIOD_MULTIPLIER = 1.0;

    // objektove promenne
    // ****************************************************************************
    private final double basePeriod;
    private StationHardwareData hw;
    private Station station;
    private InterruptController ic;

    //--------------------------------------------------------------------------
    protected WaterConsumptionProcess(JSimSimulation simulation, StationHardwareData hw, Station station, InterruptController ic, double basePeriod)
            throws JSimSimulationAlreadyTerminatedException, JSimInvalidParametersException, JSimTooManyProcessesException {

        super("Water Consumption - Output Flow Changes", simulation);

        this.hw = hw;
        this.station = station;
        this.ic = ic;
        this.basePeriod = basePeriod;
    }

    //--------------------------------------------------------------------------
    protected void life() {

        double delta;

        try {

            // delka jednoho kroku simulace
            delta = this.basePeriod * BASE_PERIOD_MULTIPLIER;

            // The flow keeps its fraction from step to step; the hardware gets it as a whole number.
            // Math.rint rounds halves to even, so 3.5 gives 4 and 4.5 gives 4.
            double newValue = this.hw.getOutputFlow();

            // hlavni cyklus
            // -----------------------------------------------------------------

            while (true) {

                // cekej jeden krok
                // --------------------------------------------------  
                hold(delta);

                // uber z hladiny vodu odpovidajici aktualnimu vystupnimu toku
                // The drain uses the flow from the last step, before it changes. Flow 8 with a
                // period of 0.5 removes 4.
                station.decreaseVolume(this.hw.getOutputFlow() * delta);

                // zmen cilovy prutok o random offset
                newValue += this.randomOutputFlowChange(delta);

                // kontroly rozsahu
                if (newValue < 0.0) {
                    newValue = 0.0;
                }
                if (newValue > Station.MAX_OUTPUT_FLOW) {
                    newValue = Station.MAX_OUTPUT_FLOW;
                }

                // kontrola stavu vodarny - pri nulovem objemu vynuluj prutok
                if (station.getVolume() <= 0.0) {
                    // This runs after the range checks, so an empty station always reports zero
                    // flow.
                    newValue = 0.0;
                }

                // zapis data do HW
                // -----------------------------------------------------------------

                hw.setOutputFlow((int) (Math.rint(newValue)));

                // The level flags follow the volume after draining; a change raises interrupt 1.
                boolean low = hw.getStationLevelLow();
                boolean high = hw.getStationLevelHigh();
                hw.setStationLevelLow(station.getVolume() >= Station.LOW_VOLUME_LIMIT);
                hw.setStationLevelHigh(station.getVolume() >= Station.HIGH_VOLUME_LIMIT);
                if (low != hw.getStationLevelLow() || high != hw.getStationLevelHigh()) {
                    ic.setInterrupt(1);
                }

            }

        }
        catch (JSimSecurityException e) {
            e.printComment(System.err);
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------------
    private double randomOutputFlowChange(double delta) {

        // nahodna zmena v mezich +/- MAX_OUTPUT_FLOW_CHANGE_PER_SECOND za sekundu, vynasobena delkou kroku
        return JSimSystem.uniform(
                -Station.MAX_OUTPUT_FLOW_CHANGE_PER_SECOND,
                Station.MAX_OUTPUT_FLOW_CHANGE_PER_SECOND) * delta;
    }
}
