/* A small replacement of the simulation kernel this code was written for: only what its callers use. */
package cz.zcu.fav.kiv.jsim;

import java.io.PrintStream;

/** The checked exception every kernel error extends. */
public class JSimException extends Exception {

	public JSimException(String message) {
		super(message);
	}

	/** Prints what went wrong, one line, to the given stream. */
	public void printComment(PrintStream out) {
		out.println(getClass().getSimpleName() + ": " + getMessage());
	}
}
