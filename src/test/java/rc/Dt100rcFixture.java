package rc;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import standin.DeviceStandIn;

/**
 * Test helper: the device stand-in on free ports and the main window started by Dt100rc.main
 * against it, as a user starts it. One per test class (surefire forks a JVM per class).
 */
public class Dt100rcFixture {

	public final DeviceStandIn device;
	public final String host;
	public final File stateFile;
	public Dt100rc window;

	public Dt100rcFixture() throws Exception {
		device = new DeviceStandIn(0, 0);
		device.start();
		host = "localhost:" + device.getPort();
		stateFile = new File(Files.createTempDirectory("dt100rc").toFile(), "dt100.state");
	}

	/** starts the program with --host and --state added to args */
	public Dt100rc start(String... args) throws Exception {
		String[] all = new String[args.length + 4];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = "--host";
		all[args.length + 1] = host;
		all[args.length + 2] = "--state";
		all[args.length + 3] = stateFile.getPath();
		Dt100rc.main(all);
		waitFor("main window", new Callable<Boolean>() {
			public Boolean call() {
				for (Frame f : Frame.getFrames()) {
					if (f instanceof Dt100rc && f.isShowing()) {
						window = (Dt100rc) f;
						return true;
					}
				}
				return false;
			}
		});
		return window;
	}

	public static void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/** polls cond on the event thread until true; fails after 15 s */
	public static void waitFor(String what, final Callable<Boolean> cond) throws Exception {
		final boolean[] ok = new boolean[1];
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					try {
						ok[0] = cond.call();
					} catch (Exception e) {
						ok[0] = false;
					}
				}
			});
			if (ok[0]) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** first component of the type (a button with the text, if given), depth first */
	public static <T extends Component> T find(Container in, Class<T> type, String text) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			T found = c instanceof Container ? find((Container) c, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void stop() {
		if (window != null) {
			window.dispose();
		}
		device.stop();
	}
}
