/*
 * Builds and wires the water-system simulation and gives outside control code a hardware-like view
 * of it: flag reads, pump switching and an interrupt controller. The constructor creates the
 * shared hardware records, the controller, the timer, the volume models and one process per source
 * plus the station and consumption processes. Those processes update volumes and flags each step
 * and raise interrupts. The public methods here only read or write the shared records.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

import cz.zcu.fav.kiv.jsim.JSimException;
import cz.zcu.fav.kiv.jsim.JSimInvalidParametersException;
import cz.zcu.fav.kiv.jsim.JSimSecurityException;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsim.JSimSimulationAlreadyTerminatedException;
import cz.zcu.fav.kiv.jsim.JSimTooManyProcessesException;
import cz.zcu.fav.kiv.jsimcasestudies.watersystem.CommonControlInterface;
import cz.zcu.fav.kiv.jsimcasestudies.watersystem.InterruptControllerInterface;

public class ModelInterface implements CommonControlInterface {

    private double basePeriod;
    private int numberOfSources;
    private SourceHardwareData sourceData[];
    private StationHardwareData stationData;
    private InterruptController ic;
    private Source sources[];
    private Station station;
    private SourceProcess sourceProcesses[];
    private StationProcess stationProcess;
    private TimerProcess timer;
    private WaterConsumptionProcess consumptionProcess;
    private JSimSimulation simulation;
	
    // -------------------------------------------------------------------------
    public ModelInterface(JSimSimulation simulation, int numberOfSources, double basePeriod) 
        throws JSimSimulationAlreadyTerminatedException, JSimInvalidParametersException, JSimTooManyProcessesException, JSimSecurityException {
        
    	this.numberOfSources = numberOfSources;
        this.simulation = simulation;
        this.basePeriod = basePeriod;
        double currentTime = simulation.getCurrentTime();
        
    	// vytvor objekty dat rizene vlakny
    	// ****************************************************************************
        
		sourceData = new SourceHardwareData[numberOfSources];
		for (int i = 0; i < sourceData.length; i++) {
			sourceData[i] = new SourceHardwareData();
		
		}
		stationData = new StationHardwareData();
		// Four levels, all unmasked at the start; the processes raise level 0 (timer), 1 (station)
		// and 2 (sources).
		ic = new InterruptController(4,false);
    	
    	timer = new TimerProcess(simulation, ic, basePeriod);
    	timer.activate(currentTime);

		// prostredi
		// --------------------------------------------------
    			
		sources = new Source[numberOfSources];
		for (int i = 0; i < sources.length; i++) {
			sources[i] = new Source(i);		
		}
		
		// vodarna
		station = new Station(sourceData);
		
		// vytvor procesy
		// ****************************************************************************
		
		// zdroje
		sourceProcesses = new SourceProcess[numberOfSources];
		// Source i starts 0.2 time units after source i-1, so with 5 sources created at time t
		// they begin at t, t+0.2, t+0.4, t+0.6 and t+0.8.
		for (int i = 0; i < sources.length; i++) {
			sourceProcesses[i] = new SourceProcess(simulation, sources[i], sourceData[i],ic,basePeriod);		
			sourceProcesses[i].activate(currentTime + 0.2 * i);
		}

		// vodarna
		stationProcess = new StationProcess(simulation, stationData, station,ic,basePeriod);
		stationProcess.activate(currentTime);
		
		// spotreba vody
		consumptionProcess = new WaterConsumptionProcess(simulation, stationData, station,ic,basePeriod);
		consumptionProcess.activate(currentTime);
    	
    }
	
    // public metody, kterymi se chovame k modelu jako externi systemy
    // =============================================================================

	public boolean readSourceLevelLow(int sourceIndex) {
		// sourceIndex must lie in 0..numberOfSources-1, or the array access throws. The flag is
		// true while the source volume is at least 40.
		return sourceData[sourceIndex].getSourceLevelLow();
	}

	public boolean readSourceLevelHigh(int sourceIndex) {
		return sourceData[sourceIndex].getSourceLevelHigh();
	}

	public boolean readPump(int sourceIndex) {
		return sourceData[sourceIndex].getPumpIsOn();
	}

	/**
	 * Returns the pump state before the change. Station holds this same sourceData array, so the
	 * new state counts in the next station step and in checkInvariants.
	 */
	public boolean setPump(int sourceIndex, boolean on) {		
		boolean retv = sourceData[sourceIndex].getPumpIsOn();
		sourceData[sourceIndex].setPumpIsOn(on);
		return retv;
	}

	public boolean readWaterStationLevelLow() {
		// True while the station volume is at least 1000, as last written by the station or
		// consumption process.
		return stationData.getStationLevelLow();
	}

	public boolean readWaterStationLevelHigh() {
		return stationData.getStationLevelHigh();
	}

	/**
	 * The consumption process writes this whole-number flow; it drains the station by flow times
	 * the period on its next step.
	 */
	public int readOutputFlow() {
		return stationData.getOutputFlow();
	}
	
	public double readVolume() {
		return station.getVolume();
	}
	public InterruptControllerInterface getInterruptControllerAddress() {
		return ic;
	}

    /**
     * Returns 0 if every check passes, else the code of the first failed check, in this order. 1:
     * more pumps on than pumpLimit. 2: station high flag set with any pump on. 3: a pump on at a
     * source whose low flag is false (volume below 40). 4: the case checked last below. It reads
     * flags, so it sees the state as of each process's last step.
     */
    public int checkInvariants(int pumpLimit) {
    	int i;
    	int howManyPumpsOn;
        
     	final int INV_MAX_PUMPS_ON = 1;
    	final int INV_PUMPS_OFF_INVALID = 2;
    	final int INV_SOURCE_LEVEL_LOW_PUMP_ON = 3;
    	final int INV_SOURCE_LEVEL_HIGH_ALL_OFF = 4;
    	
    	howManyPumpsOn = station.howManyPumpsOn();

		// maximalni povoleny pocet zapnutych cerpadel
    	if (howManyPumpsOn > pumpLimit) return INV_MAX_PUMPS_ON;
	
		// pokud je vodarna zaplnena, musi byt vsechna cerpadla vypnuta
		if ((readWaterStationLevelHigh() == true)&&(howManyPumpsOn > 0)) return INV_PUMPS_OFF_INVALID;
		
		// pokud je nizka hladina ve zdroji, pak musi byt i odpovidajici pumpa vypnuta
		for (i = 0; i< numberOfSources; i++) {
			if ((readSourceLevelLow(i) == false) && (readPump(i) == true)  )
			return INV_SOURCE_LEVEL_LOW_PUMP_ON;
		}
		
		// pokud je ve vodarne nizka hladina a v alespon n zdrojich je vysoka hladina, pak maji pumpovat prave n

		int highLevel = 0;
		for (i = 0; i < numberOfSources; i++) {
			if (readSourceLevelHigh(i) == true) highLevel++;
		}

		// Code 1 already caught counts above the limit, so only too few pumps fail here. Example:
		// pumpLimit 2, station below 1000 and three sources high; one pump on gives 4, while two
		// pumps on passes.
		if ((readWaterStationLevelLow() == false) && (highLevel >= pumpLimit) && (howManyPumpsOn != pumpLimit) ) {
			return INV_SOURCE_LEVEL_HIGH_ALL_OFF;
		}

		return 0;
    }

    /**
     * Prints one line: three digits per source (low, high, pump), then the station flags and flow,
     * then the volume and flow again, e.g. "Sources: 101  ... Station: 10 7 ? ? 2000.0  7".
     */
    public void displayState() {
    	
    	System.out.print("Sources: ");
    	for (int i = 0; i < sources.length; i++) {
    		sourceData[i].displayState();
    	}
		System.out.print("Station: ");
		stationData.displayState();
		System.out.print(" ? ? ");
		System.out.print(station.getVolume() + "  " + readOutputFlow());
    	System.out.println(); 
    }
    
    // metoda main
    // =============================================================================
	
    public static void main(String args[]) {
    	JSimSimulation simulation = null;
    	
		// Runs a model with 5 sources and base period 0.5. The finally block shuts the simulation
		// down whether runGUI returns or a JSimException is thrown.
		try {
			simulation = new JSimSimulation("Model Simulation", 2);
			
			// vytvor novy model
			new ModelInterface(simulation, 5, 0.5);
			
			// spust GUI thread
			simulation.runGUI();
			
		} catch (JSimException e) {
			e.printComment(System.err);
			e.printStackTrace();
		} finally { 
			simulation.shutdown();
		}
		
		return;
    }

}
