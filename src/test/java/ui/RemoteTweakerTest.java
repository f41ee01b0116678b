/*
 * Starts RemoteTweaker for channels 3 to 6 against a DeviceStandIn on a free port, which port 0
 * gives. It moves the first slider to 100 and waits until the device's shell has stored 100 under
 * the ch03 offset path, so the first slider must map to channel 3, not 1. The device is stopped in
 * finally, and the timeout bounds the wait if no command arrives.
 */
package ui;

import static rc.Dt100rcFixture.all;
import static rc.Dt100rcFixture.frame;
import static rc.Dt100rcFixture.onEdt;
import static rc.Dt100rcFixture.waitFor;

import java.awt.Frame;
import java.util.concurrent.Callable;

import org.junit.Test;

import standin.DeviceStandIn;

/** RemoteTweaker: a slider of a channel range not starting at 1 sends "echo >pathNN value" to the host's shell. */
public class RemoteTweakerTest {

	@Test(timeout = 30000)
	public void sliderSendsItsCommand() throws Exception {
		final DeviceStandIn device = new DeviceStandIn(0, 0);
		device.start();
		try {
			RemoteTweaker.main(new String[] {"channels=3,6", "localhost:" + device.getPort()});
			final SliderControl first = all(frame(Frame.class, "RemoteTweaker:"), SliderControl.class).get(0);
			onEdt(new Runnable() {
				public void run() {
					first.setValue(100);
				}
			});
			waitFor("ch03 = 100", new Callable<Boolean>() {
				public Boolean call() {
					// DeviceStandIn's shell stores "echo >path value" as value under path, which
					// is what value reads here.
					return "100".equals(device.value("/dev/acq216/M5/OFFSET/ch03"));
				}
			});
		} finally {
			device.stop();
		}
	}
}
