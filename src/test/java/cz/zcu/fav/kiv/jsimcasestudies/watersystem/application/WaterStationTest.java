/*
 * Tests the water-station program in two ways. One way runs WaterStation.main with swapped
 * standard streams and checks the printed lines against regular expressions. The other drives a
 * simulation by hand to check the controller and the station monitor directly. The kernel-driven
 * tests shut the simulation down in finally, so the waiting process threads end even when an
 * assertion fails.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsimcasestudies.watersystem.model.ModelInterface;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class WaterStationTest {

	/**
	 * Groups are 1 time, 2 invariant code 0 to 4, 3 volume and 4 output flow, with two spaces
	 * between fields, so any change to the printed format breaks every matcher call.
	 */
	private static final Pattern STEP_LINE = Pattern.compile(
			"Time: (\\S+)  invariants: ([0-4])  volume: (\\S+)  output flow: (-?\\d+)");
	private static final String CONTROL_VIEW = "Sources: (\\d{3}  ){3}Station: \\d\\d -?\\d+ \\d+ \\d+";
	/**
	 * Like CONTROL_VIEW, but the station part has two literal question marks followed by two more
	 * fields.
	 */
	private static final String MODEL_VIEW = "Sources: (\\d{3}  ){3}Station: \\d\\d -?\\d+ \\? \\? \\S+  -?\\d+";

	/** Runs WaterStation as a user does, with the given keys typed, and returns what it printed. */
	private static List<String> run(String keys, String... args) {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// The streams are restored in finally, so later tests see the real console even when
			// main throws.
			System.setOut(new PrintStream(printed, true));
			System.setIn(new ByteArrayInputStream(keys.getBytes()));
			WaterStation.main(args);
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		// lines() splits on any line terminator, so the checks do not depend on the platform's
		// line ending.
		return printed.toString().lines().collect(Collectors.toList());
	}

	private static List<String> stepLines(List<String> lines) {
		return lines.stream().filter(l -> l.startsWith("Time: ")).collect(Collectors.toList());
	}

	private static Matcher matcher(String stepLine) {
		Matcher m = STEP_LINE.matcher(stepLine);
		// The line itself is the failure message, so a failing test shows the output that broke
		// the format.
		assertTrue(m.matches(), stepLine);
		return m;
	}

	private static double time(String stepLine) {
		return Double.parseDouble(matcher(stepLine).group(1));
	}

	/** Every line a step line, in time order, up to the first step past the end time. */
	private static void assertRunsTo(double end, List<String> lines) {
		// Equality with the filtered list shows that nothing but step lines was printed.
		assertEquals(lines, stepLines(lines));
		for (int i = 1; i < lines.size(); i++)
			assertTrue(time(lines.get(i - 1)) <= time(lines.get(i)));
		// With end 30, the last step time must exceed 30 and the one before must be 30 or less.
		assertTrue(time(lines.get(lines.size() - 1)) > end);
		assertTrue(time(lines.get(lines.size() - 2)) <= end);
	}

	@Test
	void quietRunPrintsEachStepUpToTheFirstPastTheEnd() {
		// Arguments are the end time and run mode 0, and no keys are typed.
		assertRunsTo(30, run("", "30", "0"));
	}

	@Test
	void dumpRunFollowsEachStepWithBothViews() {
		List<String> lines = run("", "5", "1");
		// Each step prints three lines: the step line, the control view and the model view.
		assertEquals(0, lines.size() % 3);
		for (int i = 0; i < lines.size(); i += 3) {
			matcher(lines.get(i));
			assertTrue(lines.get(i + 1).matches(CONTROL_VIEW), lines.get(i + 1));
			assertTrue(lines.get(i + 2).matches(MODEL_VIEW), lines.get(i + 2));
		}
		assertTrue(time(lines.get(lines.size() - 3)) > 5);
	}

	@Test
	void dumpRunWaitsForAKeyAtAFailedInvariant() {
		// pumps come on once a source is high; the step where a pumping source runs low fails rule 3
		List<String> steps = stepLines(run("q", "3000", "1"));
		String last = steps.get(steps.size() - 1);
		assertTrue(time(last) < 3000);
		assertNotEquals("0", matcher(last).group(2));
		// Every step before the failing one must report code 0.
		steps.subList(0, steps.size() - 1).forEach(l -> assertEquals("0", matcher(l).group(2), l));
	}

	@Test
	void stepDebugRunGoesOnAtAnyKeyAndQuitsAtQ() {
		List<String> lines = run("xq", "30", "2");
		// Six lines with two step lines means three lines per step: x lets the run go on after the
		// first step, and q ends it after the second.
		assertEquals(6, lines.size());
		assertEquals(2, stepLines(lines).size());
	}

	@Test
	void badRunModeIsRefusedAndNegativeEndRunsTo100() {
		// An unknown mode prints only this error line, and a negative end time gives a run to 100.
		assertEquals(List.of("Bad value of runMode!!!"), run("", "50", "7"));
		assertRunsTo(100, run("", "-5", "0"));
	}

	@Test
	void controllerKeepsTheRulesAtTheEndOfEveryInstant() throws Exception {
		JSimSimulation s = new JSimSimulation("Water Station Simulation");
		ModelInterface model = new ModelInterface(s, 3, 1.0);
		new WaterStationControl(s, model, 3, 2, 1.0);
		boolean[] everOn = new boolean[3];
		int lastCheck = 0;
		double t = 0;
		try {
			// step() returns false once the calendar is empty, so the loop ends then or after time
			// 3000.
			while (s.step() && s.getCurrentTime() <= 3000) {
				// The check from the last step of the previous instant must be 0, because states
				// in the middle of one instant may break the rules until every process at that
				// time has run.
				if (s.getCurrentTime() > t)
					assertEquals(0, lastCheck, "at time " + t);
				t = s.getCurrentTime();
				int on = 0;
				for (int i = 0; i < 3; i++) {
					if (model.readPump(i)) {
						on++;
						everOn[i] = true;
					}
				}
				// The limit passed to the controller is 2, so no step may have three pumps on.
				assertTrue(on <= 2);
				lastCheck = model.checkInvariants(2);
			}
		} finally {
			s.shutdown();
		}
		// Each of the three pumps must have run at least once.
		for (boolean on : everOn)
			assertTrue(on);
	}

	@Test
	void stationGrantsAtMostKPermitsAndNoneWhileFull() throws Exception {
		JSimSimulation s = new JSimSimulation("Water Station Simulation");
		ModelInterface model = new ModelInterface(s, 3, 1.0);
		try {
			StationMonitor station = new StationMonitor(model, 2);
			assertTrue(station.requestActivity());
			assertTrue(station.requestActivity());
			assertFalse(station.requestActivity());
			// The test expects the count to be 0 after three releases for two grants.
			for (int i = 0; i < 3; i++)
				station.releaseActivity();
			assertEquals(0, station.getCntPumpsOn());

			model.setPump(0, true);
			model.setPump(1, true);
			// step() is asserted true so that an empty calendar fails the test and does not loop
			// forever.
			while (!model.readWaterStationLevelHigh())
				assertTrue(s.step());
			// The count is 0 here, so the refusal comes from the full station, not from the permit
			// limit.
			assertFalse(station.requestActivity());
		} finally {
			s.shutdown();
		}
	}
}
