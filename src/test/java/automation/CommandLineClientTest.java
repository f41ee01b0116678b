/*
 * Runs a Dt100rcSlave against the device fixture in this JVM and drives it through
 * CommandLineClient.main, capturing stdout for each call. One test covers connecting the slave's
 * model, reading its state, echoing through it, and the start and stop commands that reach the
 * device as setArm and setAbort.
 */
package automation;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import dt100.Dt100;
import rc.Dt100rcFixture;
import rc.Dt100rcSlave;

/** CommandLineClient reaches a Dt100rcSlave through the RMI registry (the default port, as both hard-code it). */
public class CommandLineClientTest {

	Registry registry;
	Dt100rcFixture fx;

	@After
	public void stop() throws Exception {
		if (fx != null) {
			fx.device.stop(); // the slave's security manager denies deleting the state file
		}
		if (registry != null) {
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	/** stdout of the client; set before the slave installs its security manager, which denies setIO */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	String run(String... args) throws Exception {
		// Cleared first so the returned text holds only this call's output.
		out.reset();
		CommandLineClient.main(args);
		return out.toString();
	}

	void waitReceived(final String command) throws Exception {
		// Polls because commands reach the fixture asynchronously.
		Dt100rcFixture.waitFor(command, new Callable<Boolean>() {
			public Boolean call() {
				return fx.device.received().contains(command);
			}
		});
	}

	@Test(timeout = 60000)
	public void slaveRepliesAndStartsAndStops() throws Exception {
		registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
		fx = new Dt100rcFixture();
		System.setOut(new PrintStream(out, true));
		// Set before the slave starts its security manager, which takes its permissions from this
		// policy file.
		System.setProperty("java.security.policy", "slave.policy");
		Dt100rcSlave.main(new String[] {"--nologo", "--host", fx.host, "--state", fx.stateFile.getPath()});

		run("-e", "rc.Dt100rc.getInstance().connectActions.doConnect();", fx.host);
		// The script only starts the connection, so the test waits until this JVM's Dt100
		// singleton reports it as connected.
		Dt100rcFixture.waitFor("connected", new Callable<Boolean>() {
			public Boolean call() {
				return Dt100.getInstance().isConnected();
			}
		});
		String user = System.getenv("USER") == null ? "no-one" : System.getenv("USER");
		// Replies carry this prefix, built from the user and the fixture host.
		String id = "Slave." + user + "." + fx.host + ":";
		String reply = run("-a", "getState", fx.host);
		assertTrue(reply, reply.contains(id + "ST_STOP"));
		reply = run("-s", "echo hello", fx.host);
		assertTrue(reply, reply.contains(id + "hello"));

		run("-e", "start", "missing", fx.host); // a name with no slave is passed over
		waitReceived("setArm");
		run("-e", "stop", fx.host);
		waitReceived("setAbort");
	}
}
