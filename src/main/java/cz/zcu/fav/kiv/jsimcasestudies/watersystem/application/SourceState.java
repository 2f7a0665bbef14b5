package cz.zcu.fav.kiv.jsimcasestudies.watersystem.application;

/** Represents states of the source.
 * Source consists of two switches, monitoring the
 * level of the water in solid water storage (low, high)
 * and a pump pumping water there. The parameters
 * are represented by booleans.
 */
class SourceState {

	/** Indicates if water position on lower
	 * switch is above.
	 */
	public boolean levelLow;
	/** Indicates if water position on upper
	 * switch is above.
	 */
	public boolean levelHigh;
	/** Indicates if pump is actually on.
	 */
	public boolean pumpIsOn;

	/** Creates the instance of the source state object.
	 */
	protected SourceState() {
		// A fresh state reads as level not low, not high and pump off until its fields are filled
		// in.
		this.levelLow = false;
		this.levelHigh = false;
		this.pumpIsOn = false;
	}
	
	/** Converts boolean to the integer value.
	 * True is converted to 1, false to 0.
	 * @param b The boolean which is to convert.
	 */
	protected static int boolToInt(boolean b) {
		if (b) return 1; else return 0;
	}

	/** Displays the content of SourceState for debug purposes.
	 * Writes string, which represents the value of the object
	 * to the standard output.
	 */
	protected void displayState() {
		// Prints three digits for low, high and pump, followed by two spaces. For example, "101  "
		// means the low level is reached, the high level is not, and the pump is on.
		System.out.print(
				""+
				boolToInt(levelLow)+""+
				boolToInt(levelHigh)+""+
				boolToInt(pumpIsOn)+"  "
		);
	}
	
}
