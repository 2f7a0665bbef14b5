package cz.zcu.fav.kiv.jsimcasestudies.watersystem.application;

import cz.zcu.fav.kiv.jsim.JSimException;
import cz.zcu.fav.kiv.jsim.JSimHead;
import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimLink;
import cz.zcu.fav.kiv.jsim.JSimProcess;
import cz.zcu.fav.kiv.jsim.JSimSecurityException;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimTooManyHeadsException;
import cz.zcu.fav.kiv.jsimcasestudies.watersystem.InterruptEntryInterface;

/** An abstraction of a hardware interrupt.
 * In fact, it is just queue, where requesting processes
 * are held. The waking is simulated
 * by calls of the method interruptService().
 */
class InterruptEntry implements InterruptEntryInterface {

	/**
	 * Processes waiting for the next interrupt, kept in the order they called waitInterrupt.
	 */
	private JSimHead waitingRoom;
	private	JSimSimulation simulation;

	/** Creates an instance of the interrupt entry, including creation
	 * of the corresponding head of the JSIM type.
	 * @param simulation The simulation to which the interrupt entry belongs to.
	 */
	protected InterruptEntry(JSimSimulation simulation)
	throws JSimInvalidParametersException,
	JSimTooManyHeadsException {
		this.waitingRoom = 
			new JSimHead("InterruptQueue",simulation);
		this.simulation = simulation;
	}

	/** Simulates the interrupt servicing.
	 * Activates all the processes in the
	 * interrupt's entry queue.
	 */
	public void interruptService() {
		try {
			// Drains the whole queue, so a single interrupt wakes every process waiting here, not
			// just the first one.
			while (!waitingRoom.empty()) {
				JSimLink aux = waitingRoom.first();
				if (aux!=null) 
					((JSimProcess)aux.getData())
						.activate(simulation.getCurrentTime());
				// Each pass removes the first link, so the loop ends once every queued process has
				// been activated at the current time.
				aux.out();
			}
		} catch (JSimException ex) {
			ex.printStackTrace();
			ex.printComment(System.err);
		};
	}

	/** Queues the process given as the parameter in the head
	 * of the interrupt entry.
	 * @param pr The process which is to be placed in the head
	 */
	public void waitInterrupt(JSimProcess pr)
	throws JSimSecurityException {
		// Queueing does not suspend the caller; it still has to passivate itself to wait.
		new JSimLink(pr).into(waitingRoom);
	}

}
