package cz.zcu.fav.kiv.jsimcasestudies.watersystem;

/** Common interface to devices.
 * 
 */
public interface CommonControlInterface {

	/** Reads the low level switch state of the source.
	 * @param sourceNumber Number identifying the source,
	 * interval 0..NumberOfSources-1
	 * @returns Boolean value:
	 * true - the switch is on
	 * false - the switch is off
	 */ 
	boolean readSourceLevelLow(int sourceNumber);

	/** Reads high level reached state of the source.
	 * @param sourceNumber Number identifying the source,
	 * interval 0..NumberOfSources-1
	 * @returns Boolean value:
	 * true - the level is high
	 * false - the level is not high
	 */ 
	boolean readSourceLevelHigh(int sourceNumber);

	/** Reads the pump state of the source.
	 * @param sourceNumber Number identifying the source,
	 *  interval 0..NumberOfSources-1
	 * @returns Boolean value:
	 * true - the pump is on
	 * false - the pump is off
	 */ 
	boolean readPump(int sourceNumber);

	/** Sets pump of the source.
	 * @param pumpNumber Number identifying the source,
	 *  interval 0..NumberOfSources-1
	 * value:
	 * true - pump should be switched on
	 * false - pump should be switched off
	 */ 
	boolean setPump(int pumpNumber, boolean value);

	/** Reads the low level water state of the station.
	 * @returns Boolean value:
	 * true - the level is low
	 * false - the level is not low
	 */ 
	boolean readWaterStationLevelLow();

	/** Reads the high level water state of the station.
	 * @returns Boolean value:
	 * true - the level is high
	 * false - the level is not high
	 */ 
	boolean readWaterStationLevelHigh();

	/** Reads the station flow value of the station.
	 * @returns Integer value of the flow with values:
	 * 0 - the flow is zero
	 * 1 - the flow is 25% of normal value
	 * 2 - the flow is 50% of normal value
	 * 3 - the flow is 75% of normal value
	 * 4 - the flow is 100% of normal (nominal) value
	 * -1 - the flow is not defined
	 */ 
	int readOutputFlow();

	/** Gets address of the interrupt controller.
	 */
	InterruptControllerInterface getInterruptControllerAddress();

}
