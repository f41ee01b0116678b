/*
 * Gives each main-window test its own fixture, since JUnit builds a new instance per test method
 * and After stops it. It also adds helpers that find dialogs by their text and answer them, and a
 * way to catch System.exit.
 */
package rc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.After;

/** Base of the main-window tests: the fixture, dialogs, and a guard against System.exit. */
abstract class MainWindowCase extends Dt100rcFixture {
	Dt100rc w;

	MainWindowCase() throws Exception {
	}

	@After
	public void stop() {
		super.stop();
	}

	static String text(Container c) {
		// Label and text-component texts are joined depth-first with no separator, so a searched
		// text may span neighbouring components.
		String s = "";
		for (Component child : c.getComponents()) {
			s += child instanceof JLabel ? ((JLabel) child).getText() : "";
			s += child instanceof JTextComponent ? ((JTextComponent) child).getText() : "";
			s += child instanceof Container ? text((Container) child) : "";
		}
		return s;
	}

	static JDialog showing(String text) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && text(((JDialog) w).getContentPane()).contains(text)) {
				return (JDialog) w;
			}
		}
		return null;
	}

	static JDialog dialog(final String text) throws Exception {
		waitFor("dialog " + text, new Callable<Boolean>() {
			public Boolean call() {
				return showing(text) != null;
			}
		});
		return showing(text);
	}

	static void answer(String text, String button) throws Exception {
		// The click is queued, so answer returns before the button acts.
		click(find(dialog(text), AbstractButton.class, button));
	}

	/**
	 * Stays -1 until an exit is attempted, so the wait in blockingExit passes only on status 0.
	 */
	int exitStatus = -1;

	/** runs steps, then waits for System.exit(0), blocked by a SecurityManager (JDK 17 allows it, with a warning) */
	void blockingExit(Steps steps) throws Exception {
		System.setSecurityManager(new SecurityManager() {
			// Empty, so every other permission is granted while this manager is installed.
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				// Throwing keeps the JVM alive; the status is recorded first.
				throw new SecurityException("exit blocked by the test");
			}
		});
		try {
			steps.run();
			waitFor("exit", new Callable<Boolean>() {
				public Boolean call() {
					return exitStatus == 0;
				}
			});
		} finally {
			// Runs even when the steps or the wait fail, so the manager never outlives this call.
			System.setSecurityManager(null);
		}
	}

	interface Steps {
		void run() throws Exception;
	}
}
