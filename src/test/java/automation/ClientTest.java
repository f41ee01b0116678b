/*
 * Starts an RMI registry, one stub slave and the desktop client in this JVM, then drives the
 * client's Acton tab to check that Exec reaches a slave only while that slave is selected. The
 * client is given a name with no slave as well as the real one, and the slave's window label shows
 * the last command it received.
 */
package automation;

import static org.junit.Assert.assertEquals;
import static rc.Dt100rcFixture.click;
import static rc.Dt100rcFixture.find;
import static rc.Dt100rcFixture.frame;
import static rc.Dt100rcFixture.onEdt;
import static rc.Dt100rcFixture.waitFor;

import java.awt.Frame;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Desktop client and stub slave: Exec in the Acton tab reaches the selected slaves only, past a name with no slave. */
public class ClientTest {
	Registry registry;

	@After
	public void stop() throws Exception {
		if (registry != null) {
			// Forced unexport frees the default registry port for the next test in this JVM.
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	/** types command into the Acton tab and presses Exec */
	static void exec(final Frame client, final String command) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				find(client, JTextField.class, null).setText(command);
				find(client, AbstractButton.class, "Exec").doClick();
			}
		});
	}

	@Test(timeout = 60000)
	public void execReachesTheSelectedSlaveOnly() throws Exception {
		registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
		final String user = System.getenv("USER") == null ? "no-one" : System.getenv("USER");
		// The slave's window carries the name given here and is found below by that title.
		Server.main(new String[] {user + ".test1"});
		Client.main(new String[] {"missing", "test1"});
		final Frame client = frame(Frame.class, "dt100-desktop v3.1");
		final JLabel shown = find(frame(Frame.class, user + ".test1"), JLabel.class, null);
		onEdt(new Runnable() {
			public void run() {
				JTabbedPane tabs = find(client, JTabbedPane.class, null);
				tabs.setSelectedIndex(tabs.indexOfTab("Acton"));
			}
		});

		// With no slave selected the command must not arrive, so the label stays empty.
		click(client, "None");
		exec(client, "not sent");
		assertEquals("", shown.getText());
		click(client, "All");
		exec(client, "sent");
		// Delivery is asynchronous, so the positive case polls instead of asserting at once.
		waitFor("command shown by the slave", new Callable<Boolean>() {
			public Boolean call() {
				return "sent".equals(shown.getText());
			}
		});
	}
}
