package cz.zcu.fav.kiv.jsimcasestudies.watersystem.application;

import cz.zcu.fav.kiv.jsim.JSimException;
import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimProcess;
import cz.zcu.fav.kiv.jsim.JSimSecurityException;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimSimulationAlreadyTerminatedException;
import cz.zcu.fav.kiv.jsim.JSimTooManyProcessesException;

/** Control thread for a water source.
 * 
 */
class SourceControlThread extends JSimProcess {

	private final SourceMonitor source;
	private final StationMonitor station;
	private final InterruptEntry interruptEntry;

	/** Creates an instance of control a thread for given
	 * source.
	 * @param simulation The JSIM simulation to which the thread
	 * belongs to.
	 * @param source The source to control.
	 * @param station The station monitors.
	 * @param interruptEntry Interrupt entry of the interrupt controller.
	 */
	protected SourceControlThread(
			JSimSimulation simulation,
			SourceMonitor source,
			StationMonitor station,
			InterruptEntry interruptEntry
	) throws
	JSimSimulationAlreadyTerminatedException,
	JSimInvalidParametersException,
	JSimTooManyProcessesException {
		// The process name carries the source number, e.g. "Water Source Process #2" for source 2.
		super(
				"Water Source Process #"+
				String.valueOf(
						source.getNumber()
				),
				simulation
		);
		this.source = source;
		this.station = station;
		this.interruptEntry = interruptEntry;
		// switch the source pump off initially
		source.pumpSwitchOff();
	}
	
	/** 
	 * @return Returns the control state which is encoded as integer (0..5). */
	private int getControlState() {
		// Maps the three sensor bits to a state. Level not low gives 0 or 1, low and high gives 4
		// or 5, and low only gives 2 or 3. In each pair the pump being on picks the odd value.
		SourceState sourceState =
			source.getSourceState();

		if (!sourceState.levelLow) {
			if (sourceState.pumpIsOn)
				return 1; // should switch pump off
			else
				return 0; // waits for low level
		} else
		if (sourceState.levelHigh) {
			if (sourceState.pumpIsOn)
				return 5; // should switch pump off
			else
				return 4; // should switch pump on
		} else {
			if (sourceState.pumpIsOn)
				return 3; // waits for high level
			else
				return 2; // waits for low level
		}
	}
	
	/** Encapsulates the passivation of this process waiting for interrupt intry.
	 */
	private void waitChange()
	throws JSimSecurityException {
		// Queue before passivating: a process that passivated without being in the entry queue
		// would never be woken by an interrupt.
		interruptEntry.waitInterrupt(this);
		passivate();
	}

	/** The process acting related to the source. It is roughly a finite
	 *  automaton. The current state is represented by the return value of
	 *  the method getControlState().
	 */
	protected void life() {
		try {
		while (true) {
		
			// Every pass ends in waitChange, so the state is re-evaluated only after an interrupt
			// wakes this process.
			switch (getControlState()) {
				case 0: 
						// the low level is not reached yet and the pump is off
						// action: no action here, just go to sleep
						break;
	
				case 1:
					// the low level is NOT reached yet and the pump is on
					// i.e. we should stop pumping now
						source.pumpSwitchOff();
						// Every pumpSwitchOff is paired with releaseActivity, which returns one
						// permit to the station. The station count never drops below zero.
						station.releaseActivity();
						break;
				case 2: 
						;
						// the low level was not reached yet and the pump is off
						// i.e. we're in waiting state
						break;
				// A high level at the station overrides the source, so pumping stops and the
				// permit is returned before waiting again.
				case 3:
						// the low level was not reached yet and the pump is in
						// normal operation
						// i.e. we're in a waiting state until the high level 
						// will be reached. But station may switch it off earlier.
						if (station.getStationState().levelHigh) {
							// i.e. we should stop pumping now
							source.pumpSwitchOff();
							station.releaseActivity();
						}
						break;
				// A refused request leaves the pump off, and the state is checked again after the
				// next interrupt.
				case 4:
					// the low level was already reached and the pump is off, i.e. we should
					// start pumping, ask for permit
						if (station.requestActivity())
							// get the permit
							source.pumpSwitchOn();
						else {
							; // otherwise wait until the permit gives by change of status of the pump
						}
						break;
				case 5:
						// the low level was already reached and the pump is on.
						// It may be switched off any time by station
						// or wait for high level
						if (station.getStationState().levelHigh) {
							// i.e. we should stop pumping now
							source.pumpSwitchOff();
							station.releaseActivity();
						}
						break;
			}
			// wait for level change or switching of the switches
			waitChange();
		}
		}
		catch (JSimException ex) 
		{
			// Any simulation exception leaves the loop, which ends this process's life.
			ex.printComment(System.err);
			ex.printStackTrace();
		}
	}

}
