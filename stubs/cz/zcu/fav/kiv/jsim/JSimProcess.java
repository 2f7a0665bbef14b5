/* A small replacement of the simulation kernel this code was written for: only what its callers use. */
package cz.zcu.fav.kiv.jsim;

import java.util.concurrent.Semaphore;

/** A simulation process. Its life() runs on a thread of its own, and only while the simulation's
 * step() has handed it control; it gives control back by hold(), passivate() or the end of life(). */
public abstract class JSimProcess {

	final String name;
	private final JSimSimulation simulation;
	/** Released by step() to let this process run on. */
	private final Semaphore turn = new Semaphore(0);
	private Thread thread;
	private volatile boolean ended;
	double scheduledTime;
	long scheduledOrder;

	public JSimProcess(String name, JSimSimulation simulation)
	throws JSimSimulationAlreadyTerminatedException,
	JSimInvalidParametersException,
	JSimTooManyProcessesException {
		if (simulation == null)
			throw new JSimInvalidParametersException("No simulation given for process " + name);
		if (simulation.isTerminated())
			throw new JSimSimulationAlreadyTerminatedException("Process " + name + " comes after the shutdown");
		this.name = name;
		this.simulation = simulation;
		simulation.register(this);
	}

	/** What the process does, from its first activation on. */
	protected abstract void life();

	/** Schedules the process at the given time, in place of any time it was scheduled at before. */
	public void activate(double time) throws JSimSecurityException {
		if (ended)
			throw new JSimSecurityException("Process " + name + " has ended and cannot be activated");
		simulation.schedule(this, time);
	}

	/** Schedules the process dt later and gives control back. */
	protected void hold(double dt) throws JSimSecurityException {
		checkCaller();
		activate(simulation.getCurrentTime() + dt);
		yieldControl();
	}

	/** Gives control back until something activates the process. */
	protected void passivate() throws JSimSecurityException {
		checkCaller();
		yieldControl();
	}

	private void checkCaller() throws JSimSecurityException {
		if (Thread.currentThread() != thread)
			throw new JSimSecurityException("Only process " + name + " itself may suspend itself");
	}

	private void yieldControl() {
		simulation.controlBack.release();
		try {
			turn.acquire();
		} catch (InterruptedException e) {
			throw new Ended();
		}
	}

	/** Lets the process run, and waits until it yields. */
	void runUntilYield() {
		if (thread == null) {
			thread = new Thread(this::body, name);
			thread.setDaemon(true);
			thread.start();
		} else {
			turn.release();
		}
		simulation.controlBack.acquireUninterruptibly();
	}

	private void body() {
		try {
			life();
		} catch (Ended e) {
			// shut down while waiting
		} finally {
			ended = true;
			simulation.controlBack.release();
		}
	}

	/** Ends the process if it waits for control. */
	void end() {
		if (thread != null)
			thread.interrupt();
	}

	/** Unwinds the life of a process that the shutdown ends. */
	private static final class Ended extends Error {
	}
}
