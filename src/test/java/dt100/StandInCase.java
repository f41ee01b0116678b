package dt100;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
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
			assertTrue("callback did not run", done.await(10, TimeUnit.SECONDS));
			return result;
		}
	}

	protected static void waitFor(Callable<Boolean> cond) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !cond.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	protected void connectAndIdentify() throws Exception {
		dt100.connect(host);
		final Waiter w = new Waiter();
		dt100.identifyBoards(w);
		w.await();
	}

	/** captures n samples at 1 MHz and waits for STOP */
	protected void capture(int n) throws Exception {
		dt100.setInternalClock(1000000);
		dt100.setPrePostMode(0, n, "soft", "");
		Waiter armed = new Waiter();
		dt100.setArm(armed);
		armed.await();
		dt100.forceTrigger("soft");
		for (String s = ""; !s.equals("ST_STOP"); Thread.sleep(20)) {
			Waiter w = new Waiter();
			dt100.getState(w);
			s = w.await();
		}
	}

	/** uploads samples start..stop by stride of the channel and waits until it is done */
	protected void upload(Channel c, int start, int stop, int stride) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		DataFetchDetail dfd = new DataFetchDetail();
		dfd.channel = c;
		dfd.start = start;
		dfd.stop = stop;
		dfd.stride = stride;
		dfd.callback = new AbstractChannelCallback(c) {
			public void run() {
				if (!channel.isUploading()) {
					done.countDown();
				}
			}
		};
		c.setUploading();
		dt100.getData(dfd);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}
}
