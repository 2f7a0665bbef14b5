/*
 * Tests ModelInterface and InterruptController on their own. Each test builds a model on a
 * simulation in mode 2 and moves it with step(), then reads levels, volume, pump states and
 * invariant codes. One test checks that the model's view through CommonControlInterface agrees
 * with the model. The simulation is shut down after each test, so its process threads end.
 */
package cz.zcu.fav.kiv.jsimcasestudies.watersystem.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.zcu.fav.kiv.jsim.JSimSimulation;
import cz.zcu.fav.kiv.jsimcasestudies.watersystem.CommonControlInterface;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModelInterfaceTest {

	/**
	 * JUnit makes a new instance for each test method by default, so each test gets its own
	 * simulation.
	 */
	private final JSimSimulation simulation = new JSimSimulation("Model Simulation", 2);

	@AfterEach
	void shutdown() {
		simulation.shutdown();
	}

	private void stepUntil(BooleanSupplier condition) {
		while (!condition.getAsBoolean()) {
			// The true result and the time bound make a condition that never holds fail the test,
			// not hang it.
			assertTrue(simulation.step());
			assertTrue(simulation.getCurrentTime() < 100000);
		}
	}

	@Test
	void invariantCheckGivesTheCodeOfTheFirstRuleBroken() throws Exception {
		ModelInterface model = new ModelInterface(simulation, 3, 1.0);
		assertEquals(0, model.checkInvariants(2));
		model.setPump(0, true);
		model.setPump(1, true);
		model.setPump(2, true);
		// Three pumps against a limit of 2 give code 1 at once, before any step.
		assertEquals(1, model.checkInvariants(2));
		model.setPump(2, false);
		stepUntil(() -> !model.readSourceLevelLow(0));
		// With pumps 0 and 1 on, the code is 3 once source 0 no longer reads low.
		assertEquals(3, model.checkInvariants(2));
		stepUntil(model::readWaterStationLevelHigh);
		// Once the station reads high, the code becomes 2.
		assertEquals(2, model.checkInvariants(2));
	}

	@Test
	void invariantCheckWantsThePumpLimitRunningWhenTheStationIsLow() throws Exception {
		ModelInterface model = new ModelInterface(simulation, 3, 1.0);
		stepUntil(() -> !model.readWaterStationLevelLow() && model.readSourceLevelHigh(0));
		// With no pump on, limit 1, a station that does not read low and a source that reads high,
		// the check gives 4, and one running pump clears it.
		assertEquals(4, model.checkInvariants(1));
		model.setPump(1, true);
		assertEquals(0, model.checkInvariants(1));
	}

	@Test
	void modelAloneMovesThroughTimeAndConsumersDrainTheStation() throws Exception {
		ModelInterface model = new ModelInterface(simulation, 5, 0.5);
		double t = 0;
		while (t < 200) {
			assertTrue(simulation.step());
			// Simulation time never goes back between steps.
			assertTrue(simulation.getCurrentTime() >= t);
			t = simulation.getCurrentTime();
		}
		// no pump runs, so only the consumers change the volume
		assertTrue(model.readVolume() < 2000);
	}

	@Test
	void devicesFollowTheModelAndSetPumpReturnsTheOldState() throws Exception {
		ModelInterface model = new ModelInterface(simulation, 3, 1.0);
		CommonControlInterface devices = model;
		// setPump returns the state before the call: false the first time, true when repeated.
		assertFalse(devices.setPump(1, true));
		assertTrue(devices.readPump(1));
		assertTrue(devices.setPump(1, true));
		assertFalse(devices.readPump(0));
		stepUntil(() -> simulation.getCurrentTime() > 150);
		assertFalse(devices.readSourceLevelLow(1));
		assertTrue(devices.readSourceLevelHigh(0));
		// readWaterStationLevelLow is true exactly when the volume is at or above
		// LOW_VOLUME_LIMIT.
		assertEquals(model.readVolume() >= Station.LOW_VOLUME_LIMIT, devices.readWaterStationLevelLow());
		assertTrue(devices.readOutputFlow() >= 0 && devices.readOutputFlow() <= Station.MAX_OUTPUT_FLOW);
		assertTrue(devices.setPump(1, false));
		assertFalse(devices.readPump(1));
	}

	@Test
	void stationRaisesInterruptOneWhenConsumersDrainItBelowTheLowMark() throws Exception {
		ModelInterface model = new ModelInterface(simulation, 3, 1.0);
		int[] served = new int[1];
		model.getInterruptControllerAddress().bindInterrupt(1, () -> served[0]++);
		stepUntil(() -> !model.readWaterStationLevelLow());
		// The counter must be exactly 1, so the interrupt is raised only once before the level
		// stops reading low.
		assertEquals(1, served[0]);
	}

	@Test
	void onlyABoundUnmaskedLevelReachesItsEntry() {
		InterruptController controller = new InterruptController(4, false);
		int[] served = new int[1];
		controller.bindInterrupt(1, () -> served[0]++);
		controller.setInterrupt(1);
		assertEquals(1, served[0]);
		// Level 2 has nothing bound, so setting it leaves the counter alone.
		controller.setInterrupt(2);
		controller.maskInterrupt(1, true);
		controller.setInterrupt(1);
		assertEquals(1, served[0]);
		controller.maskInterrupt(1, false);
		controller.setInterrupt(1);
		controller.bindInterrupt(4, () -> served[0]++);
		controller.setInterrupt(4);
		// The counter reaches 2: it counts the unmasked level 1 but not level 4, even though level
		// 4 is bound.
		assertEquals(2, served[0]);
	}
}
