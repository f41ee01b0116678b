package dt100;

import static org.junit.Assert.*;
import static rc.Dt100rcFixture.waitFor;

import java.util.concurrent.Callable;

import org.junit.Test;

/** The connection layer against the device stand-in: shell, user transactions, slider channels, bye. */
public class ConnectionJobsTest extends StandInCase {

	@Test
	public void shellCommandOutputReachesTheCallback() throws Exception {
		Waiter w = new Waiter();
		ShellConnection.createShellConnection(host).post(new ShellTransaction(w, "echo hello there"));
		assertEquals("hello there", w.await());
	}

	@Test
	public void userTransactionReturnsTheDeviceReply() throws Exception {
		dt100.setHostname(host);
		Waiter w = new Waiter();
		dt100.execMasterTransaction(GetTransaction.userTransaction("setInternalClock 2000000", w));
		assertEquals("setInternalClock OK", w.await());
		assertEquals(2000000, device.getClock());
	}

	@Test
	public void sliderConnectionDeliversTheNewestValuePerChannel() throws Exception {
		MultiChannelShellConnection c = MultiChannelShellConnection.createMultiChannelJumpToFrontConnection(host, 16);
		// 51 posts per channel; the jump-to-front connection may skip older ones, so only the
		// final 50 and -50 are checked.
		for (int v = 0; v <= 50; ++v) {
			c.post(new ShellTransaction("echo >/dev/acq196/AO/01 " + v), 0);
			c.post(new ShellTransaction("echo >/dev/acq196/AO/02 " + -v), 1);
		}
		waitFor("newest values", new Callable<Boolean>() {
			public Boolean call() {
				return "50".equals(device.value("/dev/acq196/AO/01")) && "-50".equals(device.value("/dev/acq196/AO/02"));
			}
		});
	}

	@Test
	public void connectionClosesWithBye() throws Exception {
		Connection c = new Connection(host);
		Waiter w = new Waiter();
		c.post(new GetTransaction(w, "getState"));
		c.post(new CloseTransaction());
		assertEquals("ST_STOP", w.await());
		// Bounded wait for the connection thread to end after the close.
		c.join(10000);
		assertTrue(c.isConnection_finished());
		assertEquals("bye", device.received().get(device.received().size() - 1));
		c.post(new GetTransaction(w, "getState")); // after the end: queued, not an error
	}
}
