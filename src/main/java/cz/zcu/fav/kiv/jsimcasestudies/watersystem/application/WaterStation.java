package cz.zcu.fav.kiv.jsimcasestudies.watersystem.application;

import cz.zcu.fav.kiv.jsim.JSimException;
import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsimcasestudies.watersystem.model.ModelInterface;

import java.io.IOException;

/** The main purpose of this file is to instantiate and let both model
 * and the application run.
 * It's important, that instantiation of model and application
 * have to be performed in this order: model instan. at first.
 * It is because the model controls red switches of the sources,
 * which the application is accessing also. The application
 * partly waits for activity produced by the model
 * (the one for  setting the switches). And this is allowed
 * only because we have already prepared the initial state
 * for the application.
 */
public class WaterStation {

	/** The number of sources. */
	private static final int N = 3; // number of sources
	/** The number of pumps that may pump at once. */
	private static final int K = 2; // number of sources that may pump concurrently

	/** The base period of the control cycle. */
	private static final double PERIOD = 1.0;
		// 1 hour (for example)

	/** A method to read a character
	 * @return The character that has been red.
	 */
	public static char readChar() {

		try {
			return (char)System.in.read();
		} catch (IOException e) {
			// A read failure yields the same character as end of input.
			return (char)(-1);
		}
	}

	/** Used to run the model and application instances.
	 * It creates instances of model corresponding with
	 * desired number of sources and other
	 * parameters. Then it loops until desired
	 * level.
	 * @param args The array of input parameters.
	 * The first parameter args[0] is the virtual
	 * time of ending (in the units of some
	 * practical period, for example an hour).
	 * The second parameter args[1] points how some
	 * debug messages should be displayed (0-no message, 1-always,
	 * 2-only in step-debug)
	 */
	public static void main(String[] args) {

		JSimSimulation s = null;
		
		ModelInterface modelInterface = null;
		WaterStationControl controlProcess = null;
		double timeOfEnd;
		double t=0.0;
		int actualNumberOfFailedInvariants;
		int runMode;
		int displayMode;
		
		try {
			s = new JSimSimulation("Water Station Simulation");
			modelInterface = 
				new ModelInterface(s,N,PERIOD);
			// instantiating the water station model
			controlProcess = 
				new WaterStationControl(s,modelInterface, N, K, PERIOD);
	
			// args[0] must be an integer string, e.g. "50". A negative value falls back to an end
			// time of 100.
			timeOfEnd = Integer.valueOf(args[0]).intValue();
			if (timeOfEnd<0.0) timeOfEnd=100.0;

			// runMode 0 prints only the per-step line, 1 also dumps both states, and 2 dumps them
			// and waits for a key, where 'q' quits.
			runMode = Integer.valueOf(args[1]);
			if (runMode<0 || runMode>2) {
				System.out.println("Bad value of runMode!!!");
				return;
			}

			// s.step() runs before t is compared, so the event that first passes timeOfEnd is
			// still printed.
			while (s.step() && t<=timeOfEnd) {
				actualNumberOfFailedInvariants = 
					modelInterface.checkInvariants(K);
				t = s.getCurrentTime();
				System.out.println("Time: "+t+
						"  invariants: "+actualNumberOfFailedInvariants+
						"  volume: "+modelInterface.readVolume()+
						"  output flow: "+modelInterface.readOutputFlow());

				// failed invariants switch this step to step-debug mode
				if (actualNumberOfFailedInvariants>0 && runMode>0)
					displayMode = 2;
				else
					displayMode = runMode;

				switch (displayMode) {
				case 1: 
					controlProcess.displayState();
					modelInterface.displayState();
					break;
				case 2:
					controlProcess.displayState();
					modelInterface.displayState();
					// Returning here still runs the finally block, which shuts the simulation
					// down.
					if (WaterStation.readChar()=='q') {
						return;
					}
					break;
				}
			};
		} 
		catch (JSimException e) 
		{ 
			e.printStackTrace();
			e.printComment(System.err); 
		}
		finally
		{
			s.shutdown();
		}
	}

}
