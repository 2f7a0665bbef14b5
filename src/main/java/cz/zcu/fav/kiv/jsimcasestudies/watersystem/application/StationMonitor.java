package cz.zcu.fav.kiv.jsimcasestudies.watersystem.application;

import cz.zcu.fav.kiv.jsimcasestudies.watersystem.CommonControlInterface;

/** An abstraction of the water station.
 * All the access to the station is protected by a monitor.
 */
class StationMonitor {

	private CommonControlInterface controlInterface;
	/**
	 * Upper bound for cntPumpsOn; requestActivity never raises the count past it.
	 */
	private final int maxNumberOfPumpsOn;

	/** Counts the actual number of requested 
	 * and/or pumping sources. Represents
	 * the station's control availability, i.e.
	 * the actual number of requests, which may
	 * be taken (the request is taken then it
	 * is sure, that the source has to be served).
	 */
	public int cntPumpsOn;
	/** Represents the actual number of sources,
	 * which are really pumping.
	 */
	public int cntPumpsReady;

	/** Creates an instance of the station monitor.
	 * @param controlInterface The station  control
	 * interface, it's used to get an access to the
	 * station devices.
	 * @param maxNumberOfPumpsOn The maximal number
	 * of sources that may pump the water at once.
	 * (The maximal number of requests that may
	 * be taken).
	 */
	protected StationMonitor(CommonControlInterface controlInterface, int maxNumberOfPumpsOn) {

		this.controlInterface = controlInterface;
		// saves the control interface to allow access to the
		// station devices.

		this.maxNumberOfPumpsOn = maxNumberOfPumpsOn;
		this.cntPumpsOn = 0;
		// No method of this class changes cntPumpsReady after this.
		this.cntPumpsReady = 0;
	}

	/** Used to request water procuring (pumping)
	 * from one of sources. 
	 * @return if the source is entitled to pump
	 * 	or max. number of sources have been requested
	 *	already.
	 */
	protected synchronized boolean requestActivity() {

		// A permit is granted only while fewer than maxNumberOfPumpsOn are held and the station
		// high level is not reached. For example, with a limit of 2 and two permits held, a third
		// request returns false and the count stays 2.
		if (cntPumpsOn<maxNumberOfPumpsOn &&	
				!controlInterface.readWaterStationLevelHigh()) {
			cntPumpsOn++;
			return true;
		} else {
			return false;
		}
	}

	/** Method is called, the source is not
	 * going to pump more water and
	 * the request is released.
	 */
	protected synchronized void releaseActivity() {

		// Clamps at zero, so an extra release cannot make the count negative.
		if (cntPumpsOn>0)
			cntPumpsOn--;
		else {
			cntPumpsOn = 0;
		}
	}

	/** Gets the actual number of pumps acted.
	 * @return The actual number of pumps acted.
	 */
	protected synchronized int getCntPumpsOn() {
		return cntPumpsOn;
	}

	/** Gets the current state of the water
	 * station, which includes values obtained from
	 * switches and other sensors, see the class
	 * StationState.
	 * @returns The object which represents
	 * the current state of the station.
	 */
	protected synchronized StationState getStationState() {

		StationState stationState;
		stationState = new StationState();
		stationState.levelLow = controlInterface.readWaterStationLevelLow(); 
		stationState.levelHigh = controlInterface.readWaterStationLevelHigh(); 
		// Counters and sensor readings are taken under one lock, so no request or release lands
		// between them.
		stationState.cntPumpsOn = cntPumpsOn;
		stationState.cntPumpsReady = cntPumpsReady;
		stationState.outputFlow = controlInterface.readOutputFlow(); 

		return stationState;
	}

}
