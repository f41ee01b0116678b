/*
 * Tries a port that refuses connections, then connects to the device and checks the details log
 * and the button states. Finally it shuts down through three dialogs, expecting System.exit(0) and
 * a shut-down device.
 */
package rc;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.Test;

/** Connect shows the boards and enables Configure; a refusing host fails; Shutdown asks, shuts down, exits. */
public class ConnectTest extends MainWindowCase {
	public ConnectTest() throws Exception {
	}

	@Test
	public void connectsAndShutsDown() throws Exception {
		w = start("--nologo");
		// Port 0 picks a free port; closing the socket at once leaves a port nobody listens on, so
		// the connect attempt is refused.
		ServerSocket closed = new ServerSocket(0);
		final String refusing = "localhost:" + closed.getLocalPort();
		closed.close();
		onEdt(new Runnable() {
			public void run() {
				w.connectForm.getTargetHostname().setSelectedItem(refusing);
			}
		});
		click(w.connectForm.getConnectButton());
		waitForStatus("Failed to connect to " + refusing);
		assertFalse(tabEnabled(w.configPanel));

		onEdt(new Runnable() {
			public void run() {
				w.connectForm.getTargetHostname().setSelectedItem(host);
				w.connectForm.getViewDetailsCheckbox().setSelected(true);
			}
		});
		connect();
		onEdt(new Runnable() {
			public void run() {
				String log = w.connectForm.getTextConnectionDetail().getText();
				assertTrue(log, log.contains("Boards found: 3"));
				assertTrue(log, log.contains("Detail for Board 4\nboard 3 acq132\nfirmware stand-in 1.0"));
				assertFalse(w.connectForm.getConnectButton().isEnabled());
				assertTrue(w.connectForm.getShutdownButton().isEnabled());
			}
		});

		// The answers must come in this order, each dialog appearing after the previous button.
		blockingExit(new Steps() {
			public void run() throws Exception {
				click(w.connectForm.getShutdownButton());
				answer("Are you sure you want to shut down", "Yes");
				answer("Remote Machine is shutting down", "OK");
				answer("Do you want to save this state?", "No");
			}
		});
		assertTrue(device.isShutdown());
	}
}
