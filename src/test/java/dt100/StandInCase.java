package dt100;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;

import standin.DeviceStandIn;

/** Test base: the device stand-in on free ports and a fresh Dt100 singleton. */
public abstract class StandInCase {

	protected DeviceStandIn device;
	protected String host;
	protected Dt100 dt100;

	@Before
	public void startDevice() throws Exception {
		device = new DeviceStandIn(0, 0);
		device.start();
		host = "localhost:" + device.getPort();
		dt100 = new Dt100();
		Dt100.setInstance(dt100);
	}

	@After
	public void stopDevice() {
		device.stop();
	}

	/** a callback (run on the event thread) that can be waited for */
	protected static class Waiter extends ResultCallback {
		final CountDownLatch done = new CountDownLatch(1);

		public void run() {
			done.countDown();
		}

		String await() throws InterruptedException {
			// Fails if run has not been called within 10 s, then returns the callback's result
			// field.
			assertTrue("callback did not run", done.await(10, TimeUnit.SECONDS));
			return result;
		}
	}

	protected void connectAndIdentify() throws Exception {
		dt100.connect(host);
		final Waiter w = new Waiter();
		// Waits so the boards are known before a test uses them.
		dt100.identifyBoards(w);
		w.await();
	}
}
