/*
 * Starts the DDS clock controller window, sets its frequency spinner on the event thread and
 * checks the tuning word printed to stdout.
 */
package dds;

import static org.junit.Assert.assertTrue;
import static rc.Dt100rcFixture.find;
import static rc.Dt100rcFixture.frame;
import static rc.Dt100rcFixture.onEdt;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JSpinner;

import org.junit.Test;

/** DDS clock controller: a frequency set in its window prints its tuning word. */
public class ClockControllerTest {

	@Test(timeout = 60000)
	public void setpointPrintsItsTuningWord() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Captured so the printed word can be checked; restored in finally even if the window
		// lookup fails.
		System.setOut(new PrintStream(bytes, true));
		try {
			ClockController.main(new String[0]);
			final JSpinner setpoint = find(frame(Frame.class, "D-TACQ DDS Clock Controller"), JSpinner.class, null);
			onEdt(new Runnable() {
				public void run() {
					setpoint.setValue(20000000.0);
				}
			});
		} finally {
			System.setOut(out);
		}
		// 2^48 * 20 MHz / (66666666 Hz * 4) = 21110623464405.4, next word up 21110623464406 = 0x133333366bd6
		assertTrue(bytes.toString(), bytes.toString().contains("133333366bd6" + System.lineSeparator()));
	}
}
