/* A small replacement of the simulation kernel this code was written for: only what its callers use. */
package cz.zcu.fav.kiv.jsim;

/** No more queues can be made in the simulation. */
public class JSimTooManyHeadsException extends JSimException {

	public JSimTooManyHeadsException(String message) {
		super(message);
	}
}
