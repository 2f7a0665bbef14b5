/* A small replacement of the simulation kernel this code was written for: only what its callers use. */
package cz.zcu.fav.kiv.jsim;

/** A parameter given to the kernel is not valid. */
public class JSimInvalidParametersException extends JSimException {

	public JSimInvalidParametersException(String message) {
		super(message);
	}
}
