package rc;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.Test;

import resources.UiState;

/** Job 4: Setup, Trigger, Arm through ARM and RUN to STOP, and Abort, against the stand-in. */
public class ControlTest extends MainWindowCase {
	public ControlTest() throws Exception {
	}

	/** fills in the showing setup dialog (clock null: external) and presses OK */
	void setup(String clock, String pre, String post, String trigger) throws Exception {
		waitFor("setup dialog", () -> w.controlSetupDialog.isShowing());
		onEdt(() -> {
			UiState ui = UiState.getInstance();
			find(w.controlSetupDialog, JRadioButton.class, clock == null ? "External clock" : "Internal clock [Hz]").doClick();
			ui.clockratesModel.setSelectedItem(clock == null ? "1000" : clock);
			ui.extClkSourceModel.setSelectedItem("DI2");
			ui.presamplesModel.setSelectedItem(pre);
			ui.nsamplesModel.setSelectedItem(post);
			ui.triggerSelectModel.setSelectedItem(trigger);
			find(w.controlSetupDialog, JButton.class, "OK").doClick();
		});
		waitFor("setup done", () -> w.controlPanel.getRunStopButton().isEnabled());
	}

	@Test
	public void setsUpArmsTriggersAndAborts() throws Exception {
		w = start("--nologo");
		connect();
		click(w.configPanel.getDefaultButton());
		waitFor("commit", () -> tabEnabled(w.controlPanel.getPanel()));
		onEdt(() -> w.mainTabControl.setSelectedComponent(w.controlPanel.getPanel()));
		setup(null, "0", "1k", "DI3");
		waitFor("external clock", () -> device.getClock() == 0 && "DI2".equals(device.value("setExtClockSource")));
		click(w.controlPanel.getSetupButton());
		setup("10000", "1k", "10k", "DI0");
		waitFor("setup", () -> device.getClock() == 10000 && device.getPost() == 10000
				&& device.getPre() == 1000 && "DI0".equals(device.getTrigger()));

		click(w.controlPanel.getTriggerButton());
		waitFor("trigger", () -> device.received().contains("forceTrigger DI0"));

		List<Object> seen = new Vector<Object>();
		onEdt(() -> {
			w.controlPanel.getStateLabel().addPropertyChangeListener("text", e -> seen.add(e.getNewValue()));
			w.controlPanel.getStateTrafficLight().addPropertyChangeListener("background", e -> seen.add(e.getNewValue()));
		});
		AbstractButton arm = w.controlPanel.getRunStopButton();
		click(arm);
		waitFor("capture", () -> "Capture Complete".equals(w.statusBar.getStatusText()));
		waitFor("view after", () -> tabEnabled(w.viewPanel.getMainPanel()));
		assertEquals(Arrays.asList("ARM", Color.orange, "RUN", Color.green, "STOP", Color.red), seen);
		assertEquals("11000", w.controlPanel.getTotalSamples().getText());
		assertEquals(100, w.controlPanel.getProgressBar().getValue());

		click(w.controlPanel.getSetupButton());
		setup("10000", "0", "1M", "DI0");
		click(arm);
		waitFor("run", () -> "RUN".equals(w.controlPanel.getStateLabel().getText()) && "Abort".equals(arm.getText()));
		click(arm);
		waitFor("abort", () -> "Capture has been Aborted".equals(w.statusBar.getStatusText()));
		assertEquals("STOP", device.getState());
	}
}
