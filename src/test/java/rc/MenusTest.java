/*
 * Drives the main window's menu bar end to end against one connected session. Settings are changed
 * through UiState's sample-count model and the view-details checkbox. They are saved with Save As
 * and Save, and Open must bring each saved pair back. A cancelled chooser must change nothing, and
 * Exit answered Yes must write the state file. Debug, About and the two size items are checked
 * last.
 */
package rc;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JMenuItem;
import javax.swing.JSpinner;

import org.junit.Test;

import debug.Debug;
import dt100.Dt100;
import resources.UiState;

/** Menus: File Open, Save, Save As and Exit round-trip the state file; Debug, About, Max and Min size. */
public class MenusTest extends MainWindowCase {
	public MenusTest() throws Exception {
	}

	/**
	 * Items inside a JMenu sit in its popup menu, not under the bar itself, so when the bar search
	 * finds nothing, the menus' popups are searched by index.
	 */
	JMenuItem item(String text) {
		JMenuItem found = find(w.getJMenuBar(), JMenuItem.class, text);
		for (int i = 0; found == null; ++i) {
			found = w.getJMenuBar().getMenu(i) == null ? null : find(w.getJMenuBar().getMenu(i).getPopupMenu(), JMenuItem.class, text);
		}
		return found;
	}

	/**
	 * Runs on the event thread because it touches Swing models. post is the text shown in the
	 * combo, such as "100k", which open later expects back as the number 100000.
	 */
	void set(final String post, final boolean details) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				UiState.getInstance().nsamplesModel.setSelectedItem(post);
				w.connectForm.getViewDetailsCheckbox().setSelected(details);
			}
		});
	}

	/**
	 * Waits until both the reloaded post-sample count and the details flag equal the given values,
	 * so each open is checked against what was saved into that particular file.
	 */
	void open(final File file, final int post, final boolean details) throws Exception {
		click(item("Open..."));
		choose(file);
		waitFor("opened " + file, new Callable<Boolean>() {
			public Boolean call() {
				return w.controlSetup.getPostSamples() == post
						&& details == w.connectForm.getViewDetailsCheckbox().isSelected();
			}
		});
	}

	@Test
	public void roundTripsStateAndShowsDialogs() throws Exception {
		w = start("--nologo");
		connect();
		final File other = new File(stateFile.getParentFile(), "other.state");
		set("100k", true);
		// other.state gets 100k with details on. Save then writes 1k with details off, and the
		// opens below expect stateFile to give 1000 and false.
		click(item("Save As..."));
		choose(other);
		waitFor("saved as", new Callable<Boolean>() {
			public Boolean call() {
				return other.exists();
			}
		});
		set("1k", false);
		onEdt(new Runnable() {
			public void run() {
				item("Save").doClick();
			}
		});
		set("1M", true);
		// 1M with details on is set first, so each open has to change both values for its wait to
		// succeed.
		open(other, 100000, true);
		open(stateFile, 1000, false);
		// Opening a state file while connected must not drop the connection.
		assertTrue("opened while connected: stays connected", Dt100.getInstance().isConnected());

		set("1M", true);
		click(item("Open..."));
		choose(null); // Cancel: the settings stay
		onEdt(new Runnable() {
			public void run() {
				assertTrue(w.connectForm.getViewDetailsCheckbox().isSelected());
			}
		});
		// Deleting the file first makes the cancelled Save As observable: any write would make
		// stateFile exist again.
		assertTrue(stateFile.delete());
		click(item("Save As..."));
		choose(null); // Cancel: nothing is saved
		onEdt(new Runnable() {
			public void run() {
			}
		});
		assertFalse(stateFile.exists());
		// Exit asks whether to save, and Yes must recreate the file deleted above.
		blockingExit(new Steps() {
			public void run() throws Exception {
				click(item("Exit"));
				answer("Do you want to save this state?", "Yes");
			}
		});
		assertTrue(stateFile.exists());

		onEdt(new Runnable() {
			public void run() {
				item("Debug ...").doClick();
			}
		});
		onEdt(new Runnable() {
			public void run() {
				find(showing("Debug level"), JSpinner.class, null).setValue(3);
			}
		});
		// The spinner value reaches Debug's static level directly, so the next tests in the same
		// JVM see level 3.
		assertEquals(3, Debug.getDebug_level());

		click(item("About..."));
		answer("RC_BUILD_NUMBER      B5474", "OK");

		onEdt(new Runnable() {
			public void run() {
				item("Min Size").doClick();
			}
		});
		// Min Size and Max Size only set the height, 270 and 540 pixels; the width is not checked.
		assertEquals(270, w.getHeight());
		onEdt(new Runnable() {
			public void run() {
				item("Max Size").doClick();
			}
		});
		assertEquals(540, w.getHeight());
	}
}
