package rc;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;

import org.junit.Test;

import debug.Debug;
import resources.UiState;

/** Job 6: File Open, Save, Save As and Exit round-trip the state file; Debug, About, Max and Min size. */
public class MenusTest extends MainWindowCase {
	public MenusTest() throws Exception {
	}

	JMenuItem item(String text) {
		JMenuItem found = find(w.getJMenuBar(), JMenuItem.class, text);
		for (int i = 0; found == null; ++i) {
			found = w.getJMenuBar().getMenu(i) == null ? null : find(w.getJMenuBar().getMenu(i).getPopupMenu(), JMenuItem.class, text);
		}
		return found;
	}

	void set(String post, boolean details) throws Exception {
		onEdt(() -> {
			UiState.getInstance().nsamplesModel.setSelectedItem(post);
			w.connectForm.getViewDetailsCheckbox().setSelected(details);
		});
	}

	void choose(String menu, File file) throws Exception {
		click(item(menu));
		JFileChooser fc = find(dialog(""), JFileChooser.class, null);
		onEdt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	void open(File file, int post, boolean details) throws Exception {
		choose("Open...", file);
		waitFor("opened " + file, () -> w.controlSetup.getPostSamples() == post
				&& details == w.connectForm.getViewDetailsCheckbox().isSelected());
	}

	@Test
	public void roundTripsStateAndShowsDialogs() throws Exception {
		w = start("--nologo");
		File other = new File(stateFile.getParentFile(), "other.state");
		set("100k", true);
		choose("Save As...", other);
		waitFor("saved as", () -> other.exists());
		set("1k", false);
		onEdt(() -> item("Save").doClick());
		set("1M", true);
		open(other, 100000, true);
		open(stateFile, 1000, false);

		set("1M", true);
		assertTrue(stateFile.delete());
		blockingExit(() -> {
			click(item("Exit"));
			answer("Do you want to save this state?", "Yes");
		});
		assertTrue(stateFile.exists());

		onEdt(() -> item("Debug ...").doClick());
		onEdt(() -> find(showing("Debug level"), JSpinner.class, null).setValue(3));
		assertEquals(3, Debug.getDebug_level());

		click(item("About..."));
		answer("RC_BUILD_NUMBER      B5474", "OK");

		onEdt(() -> item("Min Size").doClick());
		assertEquals(270, w.getHeight());
		onEdt(() -> item("Max Size").doClick());
		assertEquals(540, w.getHeight());
	}
}
