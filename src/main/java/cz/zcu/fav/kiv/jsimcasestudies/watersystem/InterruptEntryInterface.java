package cz.zcu.fav.kiv.jsimcasestudies.watersystem;

/**
 * Callback the interrupt controller invokes when a bound interrupt fires.
 */
public interface InterruptEntryInterface {

	/** Performs activation of the waiting thread.
	 */
	void interruptService();


}
