/* A small replacement of the simulation kernel this code was written for: only what its callers use. */
package cz.zcu.fav.kiv.jsim;

/** The simulation has been shut down already. */
public class JSimSimulationAlreadyTerminatedException extends JSimException {

	public JSimSimulationAlreadyTerminatedException(String message) {
		super(message);
	}
}
