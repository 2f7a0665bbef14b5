package cz.zcu.fav.kiv.jsimcasestudies.watersystem;

/**
 * Lets the control side attach interrupt entries to interrupt numbers and enable or disable them.
 * Source interrupts take numbers 0..N-1, and the station interrupt is numbered N, right after the
 * last source.
 */
public interface InterruptControllerInterface {

	/** Binds interrupt entry to interrupt.
	 * @param interruptNumber the number of the interrupt
	 * to be bound with the interrupt entry.
	 * Interrupt numbers: 0 for source #0, 1 for source #1,...,
	 *  N-1 for source N-1, N for station.
	 * @param e the interrupt entry, which will be bound to the interrupt.
	 */
	void bindInterrupt(int interruptNumber, InterruptEntryInterface e);

	/** Masks (enables or disables) desired interrupt.
	 * @param interruptNumber the number of the interrupt
	 * to be maskrd (enabled or disabled).
	 * Interrupt numbers: 0 for source #0, 1 for source #1,...,
	 * N-1 for source N-1, N for station.
	 * @param mask mask according to which the interrupt is enabled 
	 * (mask==true) or disabled (mask==false).
	 */
	void maskInterrupt(int interruptNumber, boolean mask);
}
