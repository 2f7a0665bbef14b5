/* A small replacement of the simulation kernel this code was written for: only what its callers use. */
package cz.zcu.fav.kiv.jsim;

/** A kernel call made from a place that may not make it. */
public class JSimSecurityException extends JSimException {

	public JSimSecurityException(String message) {
		super(message);
	}
}
