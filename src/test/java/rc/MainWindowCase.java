package rc;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.After;

/** Base of the main-window tests: the fixture, clicks, dialogs, connect, and a guard against System.exit. */
abstract class MainWindowCase extends Dt100rcFixture {
	Dt100rc w;

	MainWindowCase() throws Exception {
	}

	@After
	public void stop() {
		super.stop();
	}

	/** later on the event thread: the click may open a modal dialog */
	static void click(AbstractButton b) {
		EventQueue.invokeLater(b::doClick);
	}

	static String text(Container c) {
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

	static JDialog dialog(String text) throws Exception {
		waitFor("dialog " + text, () -> showing(text) != null);
		return showing(text);
	}

	static void answer(String text, String button) throws Exception {
		click(find(dialog(text), AbstractButton.class, button));
	}

	boolean tabEnabled(Component tab) {
		return w.mainTabControl.isEnabledAt(w.mainTabControl.indexOfComponent(tab));
	}

	void connect() throws Exception {
		click(w.connectForm.getConnectButton());
		waitFor("connected", () -> tabEnabled(w.configPanel));
	}

	int exitStatus = -1;

	/** runs r, then waits for System.exit(0), blocked by a SecurityManager (JDK 17 allows it, with a warning) */
	void blockingExit(Callable r) throws Exception {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit blocked by the test");
			}
		});
		try {
			r.call();
			waitFor("exit", () -> exitStatus == 0);
		} finally {
			System.setSecurityManager(null);
		}
	}

	interface Callable {
		void call() throws Exception;
	}
}
