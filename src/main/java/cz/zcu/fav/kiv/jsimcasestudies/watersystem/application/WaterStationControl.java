package cz.zcu.fav.kiv.jsimcasestudies.watersystem.application;

import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimSecurityException;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimSimulationAlreadyTerminatedException;
import cz.zcu.fav.kiv.jsim.JSimTooManyHeadsException;
import cz.zcu.fav.kiv.jsim.JSimTooManyProcessesException;
import cz.zcu.fav.kiv.jsimcasestudies.watersystem.CommonControlInterface;
import cz.zcu.fav.kiv.jsimcasestudies.watersystem.InterruptControllerInterface;

/** An instance of class WaterStationControl represents the
 *	water station including all water sources and controller.
 *	Objects of classes SourceMonitor and StationMonitor
 *	are created. These encapsulate an access to devices.
 *	The control process (JSIM process) is also created for each 
 *	water source.
 *	The object can also display a state of the station.
 *	It accesses the devices during the display action
 *	and must ensure the synchronous accessing of them.
 */
public class WaterStationControl {

	private double basePeriod;

	private int numberOfSources;
	private int maxNumberOfPumpsOn;

	private SourceMonitor source[];

	private StationMonitor station;
	private SourceControlThread sourceControl[];
	private JSimSimulation simulation;

	private CommonControlInterface controlInterface;

	/** Holds the information and interfaces 
	 * to the interrupt controller.
	 */
	private InterruptControllerInterface interruptController;
	/** The interrupt entry causes
	 * a process to activate
	 * when interrupt comes.
	 */
	private InterruptEntry interruptEntry;

	/** Creates an instance of the station object,
	 * which allows to run the water station.
	 * @param simulation The JSIM simulation, to which
	 * the instance of the water station belongs.
	 * @param controlInterface The interface to the
	 * control data structure, which is used to communicate
	 * with hardware devices related to given station
	 * @param numberOfSources The number of sources
	 * (including the lowest solid reservoir) belonging
	 * to the given water station.
	 * @param maxNumberOfPumpsOn The number of pumps, which
	 * may be switched on at once, i.e. pumping, represents
	 * maximal allowed number of pumps.
	 * @param basePeriod The base control period.
	 */
	public WaterStationControl(
			JSimSimulation simulation,
			CommonControlInterface controlInterface,
			int numberOfSources,
			int maxNumberOfPumpsOn,
			double basePeriod
	) throws
	JSimSimulationAlreadyTerminatedException,
	JSimInvalidParametersException,
	JSimTooManyProcessesException,
	JSimTooManyHeadsException,
	JSimSecurityException {
		this.simulation = simulation;

		this.controlInterface = controlInterface;
		this.numberOfSources = numberOfSources;
		this.maxNumberOfPumpsOn = maxNumberOfPumpsOn;
		this.basePeriod = basePeriod;
		// create the station monitor
		station = new StationMonitor(
				controlInterface,
				maxNumberOfPumpsOn
		);
		
		// create the source monitors
		source = new SourceMonitor[numberOfSources];
		// The array index doubles as the source number that every device read for that source
		// uses.
		for (int i=0;i<source.length;i++)
			source[i] = new SourceMonitor(
					controlInterface,
					i
			);

		// The interrupt controller comes from the same interface that serves the devices. All
		// source interrupts are bound to the single entry interruptEntry, so any one of them wakes
		// every source process, and each process then re-reads only its own state.
		interruptController = controlInterface.getInterruptControllerAddress();
		// create an entry of the interrupt
		interruptEntry = new InterruptEntry(simulation);

		// receives interrupts from all sources
		interruptController.bindInterrupt(0,interruptEntry);
		interruptController.bindInterrupt(1,interruptEntry);
		interruptController.bindInterrupt(2,interruptEntry);
	
		// Source process i controls source[i] and shares the one station monitor and interrupt
		// entry with all other source processes.
		sourceControl = new SourceControlThread[numberOfSources];
		for (int i=0;i<sourceControl.length;i++) {
			sourceControl[i] = 
				new SourceControlThread(
						simulation,
						source[i],
						station,
						interruptEntry
				);
			// With i = 0, 1, 2 the processes first run at now, now+0.1 and now+0.2, so their first
			// permit requests are made in source-number order.
			sourceControl[i].activate(
					simulation.getCurrentTime()+0.1*i // staggered start times
			);
		}
	}

	/** Displays the state of the station (numbers
	 * and states of acting processes)
	 */
	public void displayState() {

		// Each state read takes its monitor's lock, so the display never sees a pump switch
		// half-applied through a monitor.
		System.out.print("Sources: ");
		for (int i=0;i<source.length;i++)
			source[i].getSourceState().displayState();
		System.out.print("Station: ");
		station.getStationState().displayState();
		System.out.println();
	}


}
