/* A small replacement of the simulation kernel this code was written for: only what its callers use. */
package cz.zcu.fav.kiv.jsim;

import java.util.ArrayDeque;
import java.util.Deque;

/** A first-in first-out queue of links. */
public class JSimHead {

	final Deque<JSimLink> links = new ArrayDeque<>();

	public JSimHead(String name, JSimSimulation simulation)
	throws JSimInvalidParametersException, JSimTooManyHeadsException {
		if (simulation == null)
			throw new JSimInvalidParametersException("No simulation given for queue " + name);
	}

	public boolean empty() {
		return links.isEmpty();
	}

	/** @return The first link, or null when the queue is empty. */
	public JSimLink first() {
		return links.peekFirst();
	}
}
