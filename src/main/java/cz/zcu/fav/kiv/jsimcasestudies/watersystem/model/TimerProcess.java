/*
 * Acts as a periodic clock: a JSim process that repeatedly waits one base period and then raises
 * interrupt level 0 on the shared controller. Because it waits before raising, the first tick
 * comes one period after activation. With period 0.5 and activation at 0, ticks fall at 0.5, 1.0,
 * 1.5 and so on. The handler bound to level 0 runs inside this process's step, and a tick raised
 * while level 0 is masked is lost.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimProcess;
import cz.zcu.fav.kiv.jsim.JSimSecurityException;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimSimulationAlreadyTerminatedException;
import cz.zcu.fav.kiv.jsim.JSimTooManyProcessesException;

class TimerProcess extends JSimProcess {

    // konstanty
    // ****************************************************************************
    private static final double BASE_PERIOD_MULTIPLIER = 1.0;

    // objektove promenne
    // ****************************************************************************
    private final double basePeriod;
    private InterruptController ic;

    //--------------------------------------------------------
    protected TimerProcess(JSimSimulation simulation, InterruptController ic, double basePeriod)
            throws JSimSimulationAlreadyTerminatedException, JSimInvalidParametersException, JSimTooManyProcessesException {

        super("Timer Process", simulation);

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

                ic.setInterrupt(0);

            }

        }
        catch (JSimSecurityException e) {
            // A JSimSecurityException thrown inside the loop stops the ticks for good.
            e.printComment(System.err);
            e.printStackTrace();
        }
    }
}
