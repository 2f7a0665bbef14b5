package cz.zcu.fav.kiv.jsimcasestudies.watersystem.application;

import cz.zcu.fav.kiv.jsimcasestudies.watersystem.CommonControlInterface;

/** An abstraction of a source.
 * All the access to the source is protected by a monitor.
 */
class SourceMonitor {

	/**
	 * All device access goes through this shared interface, always with this monitor's own source
	 * number.
	 */
	private CommonControlInterface controlInterface;
	// device interfaces

	private final int sourceNumber;

	/** Creates the instance of the source object,
	 *  identified by given source number.
	 * @param controlInterface The control interface,
	 *  it's used to get an access to the sources devices.
	 * @param sourceNumber The source number (id).
	 */
	protected SourceMonitor(CommonControlInterface controlInterface, int sourceNumber) {

		this.controlInterface = controlInterface;
		// holds the devices interfaces

		this.sourceNumber = sourceNumber;
			// specifies the number 
			// (identification) of the source
	}

	/**
	 * @return Returns the number of the source.
	 */
	protected int getNumber() {
		return sourceNumber;
	}

	/** Switches the pump on. I.e. gives
	 * a new value to the pump switch, ensures
	 * the synchronous writing to the switch.
	 */
	protected synchronized void pumpSwitchOn() {

			// Writes only on a change, so repeated calls leave the device untouched. The read and
			// the write share this monitor's lock, so no other caller of this monitor can
			// interleave between them.
			if (!controlInterface.readPump(sourceNumber))
				controlInterface.setPump(sourceNumber, true);
	}

	/** Switches the pump off. I.e. gives
	 * a new value to the pump switch, ensures
	 *  the synchronous writing to the switch.
	 */
	protected synchronized void pumpSwitchOff() {

			if (controlInterface.readPump(sourceNumber))
				controlInterface.setPump(sourceNumber, false);
	}

	/** Gets the source state, which
	 * includes values from both switches and pump, 
	 * see the class SourceState.
	 * @return Returns the source state.
	 */
	protected synchronized SourceState getSourceState() {

		// All three readings are taken under one lock, so a pump switch made through this monitor
		// cannot land between them.
		SourceState sourceState;
		sourceState = new SourceState();

		// take the data from the devices
		sourceState.levelLow = controlInterface.readSourceLevelLow(sourceNumber); 
		sourceState.levelHigh = controlInterface.readSourceLevelHigh(sourceNumber);
		sourceState.pumpIsOn = controlInterface.readPump(sourceNumber); 

		return sourceState;
	}
	
}
