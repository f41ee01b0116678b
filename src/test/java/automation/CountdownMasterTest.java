/*
 * Checks that the countdown converts seconds to hour, minute and second spinners and back.
 */
package automation;

import static org.junit.Assert.assertEquals;

import java.awt.Container;

import javax.swing.JSpinner;

import org.junit.Test;

/** Countdown: the countdown shows its seconds as H:M:S and counts down what the spinners show. */
public class CountdownMasterTest {

	@Test
	public void secondsToSpinnersAndBack() {
		// 3725 = 1 × 3600 + 2 × 60 + 5.
		CountdownMaster cm = new CountdownMaster(3725);
		Container panel = (Container) cm.$$$getRootComponent$$$();
		JSpinner hours = (JSpinner) panel.getComponent(0);
		JSpinner minutes = (JSpinner) panel.getComponent(1);
		JSpinner seconds = (JSpinner) panel.getComponent(2);
		assertEquals(1, hours.getValue());
		assertEquals(2, minutes.getValue());
		assertEquals(5, seconds.getValue());

		hours.setValue(0);
		minutes.setValue(10);
		// 0 h, 10 min and the unchanged 5 s give 605 seconds.
		assertEquals(605, cm.getHMS());
	}
}
