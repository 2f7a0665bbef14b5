/* A small replacement of the simulation kernel this code was written for: only what its callers use. */
package cz.zcu.fav.kiv.jsim;

/** No more processes can be made in the simulation. */
public class JSimTooManyProcessesException extends JSimException {

	public JSimTooManyProcessesException(String message) {
		super(message);
	}
}
