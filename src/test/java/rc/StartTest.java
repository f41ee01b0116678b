/*
 * Starts the window with --nologo, a 640x480 geometry, a --bsh script and --go_native. On the
 * event thread it checks that only the Connect tab is enabled and selected, the logo is hidden,
 * and the size and system look and feel are applied. With no state file it also expects the
 * defaults: hostname dt001, 0 pre and 10000 post samples.
 */
package rc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.UIManager;

import org.junit.Test;

import dt100.Dt100;

/** Start: the window opens on the Connect tab with the options honoured; no state file gives the defaults. */
public class StartTest extends MainWindowCase {
	public StartTest() throws Exception {
	}

	@Test
	public void opensOnConnectTabWithOptions() throws Exception {
		File script = File.createTempFile("start", ".bsh");
		// The script only sets a system property, so its running is visible to the test, which
		// polls for it at the end instead of asserting at once.
		Files.write(script.toPath(), "System.setProperty(\"start.bsh\", \"ran\");".getBytes());
		w = start("--nologo", "--geometry", "640x480", "--bsh", script.getPath(), "--go_native");
		onEdt(new Runnable() {
			public void run() {
				assertSame(w.connectForm.getPanel(), w.mainTabControl.getSelectedComponent());
				for (int i = 0; i < w.mainTabControl.getTabCount(); ++i) {
					// Tab i must be enabled exactly when i is 0; the tab title labels a failing
					// assertion.
					assertEquals(w.mainTabControl.getTitleAt(i), i == 0, w.mainTabControl.isEnabledAt(i));
				}
				assertFalse(w.connectForm.getLogoPanel().isVisible());
				assertEquals(640, w.getWidth());
				assertEquals(480, w.getHeight());
				assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
				assertEquals(host, w.connectForm.getTargetHostname().getSelectedItem());
				assertEquals("dt001", Dt100.getInstance().getHostname());
				assertEquals(0, w.controlSetup.getPreSamples());
				assertEquals(10000, w.controlSetup.getPostSamples());
			}
		});
		waitFor("bsh script", new Callable<Boolean>() {
			public Boolean call() {
				return "ran".equals(System.getProperty("start.bsh"));
			}
		});
	}
}
