/* A small replacement of the simulation kernel this code was written for: only what its callers use.
 * Its window (runGUI) is a plain stand-in: the simulation time, the process that ran last and a Step button. */
package cz.zcu.fav.kiv.jsim;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/** A discrete-event simulation: a calendar of scheduled processes, run one at a time by step(). */
public class JSimSimulation {

	private final String name;
	/** Scheduled processes, earliest first; equal times in the order they were scheduled. */
	private final PriorityQueue<JSimProcess> calendar = new PriorityQueue<>(
			Comparator.comparingDouble((JSimProcess p) -> p.scheduledTime).thenComparingLong(p -> p.scheduledOrder));
	private final List<JSimProcess> processes = new ArrayList<>();
	/** Released by the running process when it yields, so that step() may return. */
	final Semaphore controlBack = new Semaphore(0);
	private long scheduledCount;
	private double time;
	private boolean terminated;
	private String lastProcessName = "";

	/** A simulation run in text mode. */
	public JSimSimulation(String name) {
		this.name = name;
	}

	/** A simulation in the given mode; this replacement has one window, whatever the mode. */
	public JSimSimulation(String name, int mode) {
		this(name);
	}

	public double getCurrentTime() {
		return time;
	}

	/** Runs the earliest scheduled process until it yields.
	 * @return false when nothing is scheduled. */
	public boolean step() {
		JSimProcess process = calendar.poll();
		if (process == null)
			return false;
		time = process.scheduledTime;
		lastProcessName = process.name;
		process.runUntilYield();
		return true;
	}

	/** Ends every process still waiting; nothing runs after this. */
	public void shutdown() {
		terminated = true;
		calendar.clear();
		for (JSimProcess process : processes)
			process.end();
	}

	/** Shows the simulation in a window whose Step button runs one step; returns when the window is closed. */
	public void runGUI() {
		CountDownLatch closed = new CountDownLatch(1);
		JFrame frame = new JFrame(name);
		JLabel state = new JLabel(describe());
		JButton stepButton = new JButton("Step");
		stepButton.addActionListener(e -> {
			step();
			state.setText(describe());
		});
		frame.add(state, BorderLayout.CENTER);
		frame.add(stepButton, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				closed.countDown();
			}
		});
		frame.setSize(520, 120);
		frame.setVisible(true);
		try {
			closed.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private String describe() {
		return "  Time: " + time + "   last process: " + lastProcessName;
	}

	boolean isTerminated() {
		return terminated;
	}

	void register(JSimProcess process) {
		processes.add(process);
	}

	void schedule(JSimProcess process, double at) {
		calendar.remove(process);
		process.scheduledTime = at;
		process.scheduledOrder = scheduledCount++;
		calendar.add(process);
	}
}
