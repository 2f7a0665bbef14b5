/* A small replacement of the simulation kernel this code was written for: only what its callers use. */
package cz.zcu.fav.kiv.jsim;

import java.util.Random;

/** Random numbers for the models. */
public final class JSimSystem {

	private static final Random random = new Random();

	private JSimSystem() {
	}

	/** @return A number drawn uniformly from the interval low to high. */
	public static double uniform(double low, double high) {
		return low + (high - low) * random.nextDouble();
	}
}
