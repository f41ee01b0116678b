/*
 * Walks the Control tab through setup with external and internal clock, a forced trigger, a
 * complete capture and an aborted one, checking what the device got and how the tab shows state.
 * setup fills the setup dialog through UiState's models, presses OK and waits until Run/Stop is
 * enabled. That same button arms the capture and, while it runs, aborts it.
 */
package rc;

import static org.junit.Assert.*;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.Test;

import resources.UiState;

/** Control: Setup, Trigger, Arm through ARM and RUN to STOP, and Abort, against the stand-in. */
public class ControlTest extends MainWindowCase {
	public ControlTest() throws Exception {
	}

	/** fills in the showing setup dialog (clock null: external) and presses OK */
	void setup(final String clock, final String pre, final String post, final String trigger) throws Exception {
		// The dialog may be opened by a queued click, so the method waits for it first.
		waitFor("setup dialog", new Callable<Boolean>() {
			public Boolean call() {
				return w.controlSetupDialog.isShowing();
			}
		});
		onEdt(new Runnable() {
			public void run() {
				UiState ui = UiState.getInstance();
				find(w.controlSetupDialog, JRadioButton.class, clock == null ? "External clock" : "Internal clock [Hz]").doClick();
				ui.clockratesModel.setSelectedItem(clock == null ? "1000" : clock);
				ui.extClkSourceModel.setSelectedItem("DI2");
				ui.presamplesModel.setSelectedItem(pre);
				ui.nsamplesModel.setSelectedItem(post);
				ui.triggerSelectModel.setSelectedItem(trigger);
				find(w.controlSetupDialog, JButton.class, "OK").doClick();
			}
		});
		waitFor("setup done", new Callable<Boolean>() {
			public Boolean call() {
				return w.controlPanel.getRunStopButton().isEnabled();
			}
		});
	}

	@Test
	public void setsUpArmsTriggersAndAborts() throws Exception {
		w = start("--nologo");
		connectAndCommit();
		onEdt(new Runnable() {
			public void run() {
				w.mainTabControl.setSelectedComponent(w.controlPanel.getPanel());
			}
		});
		// External clock: the device is expected to report clock 0, with DI2 as the source.
		setup(null, "0", "1k", "DI3");
		waitFor("external clock", new Callable<Boolean>() {
			public Boolean call() {
				return device.getClock() == 0 && "DI2".equals(device.value("setExtClockSource"));
			}
		});
		click(w.controlPanel.getSetupButton());
		setup("10000", "1k", "10k", "DI0");
		waitFor("setup", new Callable<Boolean>() {
			public Boolean call() {
				// Sample counts use k for thousands: pre 1k is 1000 and post 10k is 10000.
				return device.getClock() == 10000 && device.getPost() == 10000
						&& device.getPre() == 1000 && "DI0".equals(device.getTrigger());
			}
		});

		click(w.controlPanel.getTriggerButton());
		waitFor("trigger", new Callable<Boolean>() {
			public Boolean call() {
				return device.received().contains("forceTrigger DI0");
			}
		});

		// A Vector, since listeners add entries on the event thread and the test thread reads
		// them.
		final List<Object> seen = new Vector<Object>();
		onEdt(new Runnable() {
			public void run() {
				PropertyChangeListener record = new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						seen.add(e.getNewValue());
					}
				};
				// Label text and light colour go into one list, so the assertion below also checks
				// how they interleave.
				w.controlPanel.getStateLabel().addPropertyChangeListener("text", record);
				w.controlPanel.getStateTrafficLight().addPropertyChangeListener("background", record);
			}
		});
		final AbstractButton arm = w.controlPanel.getRunStopButton();
		click(arm);
		waitForStatus("Capture Complete");
		waitFor("view after", new Callable<Boolean>() {
			public Boolean call() {
				return tabEnabled(w.viewPanel.getMainPanel());
			}
		});
		assertEquals(Arrays.asList("ARM", Color.orange, "RUN", Color.green, "STOP", Color.red), seen);
		// Total samples are pre plus post: 1000 + 10000 = 11000.
		assertEquals("11000", w.controlPanel.getTotalSamples().getText());
		assertEquals(100, w.controlPanel.getProgressBar().getValue());

		click(w.controlPanel.getSetupButton());
		// A post count of 1M keeps the capture running long enough for the second click, on the
		// button now labelled Abort, to stop it.
		setup("10000", "0", "1M", "DI0");
		click(arm);
		waitFor("run", new Callable<Boolean>() {
			public Boolean call() {
				return "RUN".equals(w.controlPanel.getStateLabel().getText()) && "Abort".equals(arm.getText());
			}
		});
		click(arm);
		waitForStatus("Capture has been Aborted");
		assertEquals("STOP", device.getState());
	}
}
