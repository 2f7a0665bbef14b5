package cz.zcu.fav.kiv.jsimcasestudies.watersystem.application;

/** State of the station.
 * Defines the attributes of the station
 * of interest in the control process.
 * Boolean heritage attributes - levelLow, levelHigh
 * came from the corresponding switches.
 * Integer heritage attribute outputFlow is
 * a virtual attribute obtained from sensor.
 */
class StationState {

	/** A value which shows whether the water level
	 * in the station is low or not. It says:
	 * true - low level is reached.
	 * false - low level is not reached.
	 */
	public boolean levelLow;
	/** A value which shows whether the water level
	 *  in the station is high or not. It says:
	 * true - high level is reached.
	 * false - high level is not reached.
	 */
	public boolean levelHigh;

	/** An integer value which represents the actual
	 * number of pumps "in action", i.e. the pumps which
	 * (unversal) permission to pump.
	 */
	public int cntPumpsOn;

	/** An integer value which presents the actual
	 * number of pumps which really pump the water.
	 * This value is not used for controlling the water
	 * pumps.
	 */
	public int cntPumpsReady;

	/** An integer value which shows the output water flow.
	 * Values:
	 *  	-1 - The water flow is unknown.
	 * 		 0 - The water flow is zero.
	 * 		 1 - The water flow is 25% of nominal water flow.
	 * 	 	 2 - The water flow is 50% of nominal water flow.
	 *	     3 - The water flow is 75% of nominal water flow.
	 *	     4 - The water flow is 100% of nominal water flow.
	 */
	public int outputFlow;


	/** Creates the instance of StationState object.
	 */
	protected StationState() {
		// The defaults describe a station with no level switch on, zero counters and output flow 0
		// until the fields are filled in.
		this.levelLow = false;
		this.levelHigh = false;
		this.cntPumpsOn = 0;	
		this.cntPumpsReady = 0;	
		this.outputFlow = 0;
	}
	
	/** Converts boolean to integer.
	 * @param b The boolean value to convert: true, false.
	 * @return Returns the integer value:
	 *  1 for true, 0 for false.
	 */
	protected static int boolToInt(boolean b) {
		if (b) return 1; else return 0;
	}

	/** Displays the content of StationState
	 * to the standard output (for debug purposes).
	 */
	protected void displayState() {
		// Prints the two level bits, then the flow and both counters, separated by spaces. For
		// example, "01 4 2 0" means low not reached, high reached, full flow, two permits held and
		// none ready.
		System.out.print(
				""+
				boolToInt(levelLow)+""+
				boolToInt(levelHigh)+" "+
				outputFlow+" "+
				cntPumpsOn+" "+
				cntPumpsReady
				);
	}
	
}
