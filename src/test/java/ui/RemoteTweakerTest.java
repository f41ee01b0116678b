package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import rc.Dt100rcFixture;
import standin.DeviceStandIn;

/** Issue 9: a RemoteTweaker slider sends "echo >pathNN value" to the host's shell. */
public class RemoteTweakerTest {

	static void sliders(Container c, List<SliderControl> found) {
		for (Component child : c.getComponents()) {
			if (child instanceof SliderControl) {
				found.add((SliderControl) child);
			} else if (child instanceof Container) {
				sliders((Container) child, found);
			}
		}
	}

	@Test(timeout = 30000)
	public void sliderSendsItsCommand() throws Exception {
		final DeviceStandIn device = new DeviceStandIn(0, 0);
		device.start();
		try {
			RemoteTweaker.main(new String[] {"channels=1,4", "localhost:" + device.getPort()});
			final List<SliderControl> found = new ArrayList<SliderControl>();
			for (Frame f : Frame.getFrames()) {
				if (f.getTitle().startsWith("RemoteTweaker:")) {
					sliders(f, found);
				}
			}
			Dt100rcFixture.onEdt(new Runnable() {
				public void run() {
					found.get(2).setValue(100);
				}
			});
			Dt100rcFixture.waitFor("ch03 = 100", new Callable<Boolean>() {
				public Boolean call() {
					return "100".equals(device.value("/dev/acq216/M5/OFFSET/ch03"));
				}
			});
		} finally {
			device.stop();
		}
	}
}
