/*
 * Starts the device and launches the program through Dt100rc.main, pointed at it with --host and
 * keeping state in a temporary folder, then finds the shown main window. The shared helpers keep
 * Swing work on the event thread. Queued clicks return at once, so a modal dialog cannot block the
 * test thread. waitFor polls a condition on the event thread until it holds or time runs out. stop
 * undoes what the constructor and start set up.
 */
package rc;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import solraria.ReadWriteStream;
import standin.DeviceStandIn;

/**
 * Test helper: the device stand-in on free ports and the main window started by Dt100rc.main
 * against it, as a user starts it. One per test class (surefire forks a JVM per class). Also the
 * helpers that the tests share: event-thread calls, waits, components, frames, clicks, file choosers,
 * connection streams over bytes.
 */
public class Dt100rcFixture {

	public final DeviceStandIn device;
	public final String host;
	public final File stateFile;
	/**
	 * Set by start once the main window shows; until then it stays null, which stop checks.
	 */
	public Dt100rc window;

	public Dt100rcFixture() throws Exception {
		device = new DeviceStandIn(0, 0);
		device.start();
		host = "localhost:" + device.getPort();
		stateFile = new File(Files.createTempDirectory("dt100rc").toFile(), "dt100.state");
	}

	/** starts the program with --host and --state added to args */
	public Dt100rc start(String... args) throws Exception {
		// Four extra slots: the caller's args keep their order, followed by --host host --state
		// path.
		String[] all = new String[args.length + 4];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = "--host";
		all[args.length + 1] = host;
		all[args.length + 2] = "--state";
		all[args.length + 3] = stateFile.getPath();
		Dt100rc.main(all);
		// main may return before the window is built, so the frame list is polled until a showing
		// Dt100rc appears.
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

	public boolean tabEnabled(Component tab) {
		// tab must be a component of the tabbed pane; otherwise indexOfComponent gives -1 and
		// isEnabledAt throws.
		return window.mainTabControl.isEnabledAt(window.mainTabControl.indexOfComponent(tab));
	}

	/** Connect, then waits for the Configure tab */
	public void connect() throws Exception {
		click(window.connectForm.getConnectButton());
		waitFor("connected", new Callable<Boolean>() {
			public Boolean call() {
				return tabEnabled(window.configPanel);
			}
		});
	}

	/** Connect, then Configure's Default (board 1 master, every channel) and waits for its commit */
	public void connectAndCommit() throws Exception {
		connect();
		click(window.configPanel.getDefaultButton());
		waitFor("commit", new Callable<Boolean>() {
			public Boolean call() {
				return window.commitButtonPressed;
			}
		});
	}

	/** waits for the text in the status bar */
	public void waitForStatus(final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(window.statusBar.getStatusText());
			}
		});
	}

	public static void onEdt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/** polls cond on the event thread until true; fails after 15 s */
	public static void waitFor(String what, final Callable<Boolean> cond) throws Exception {
		// A one-element array carries the result out of the anonymous runnable.
		final boolean[] ok = new boolean[1];
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					try {
						// An exception counts as not yet, such as a component that is still null
						// while the UI is being built.
						ok[0] = cond.call();
					} catch (Exception e) {
						ok[0] = false;
					}
				}
			});
			if (ok[0]) {
				return;
			}
			// 50 ms between polls, so a 15 s wait makes about 300 tries at most.
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** first component of the type (a button with the text, if given), depth first */
	public static <T extends Component> T find(Container in, Class<T> type, String text) {
		for (Component c : in.getComponents()) {
			// With text given, the component is cast to AbstractButton, so text must be null for
			// other types. A match at this level wins before its children are searched, and null
			// means nothing matched.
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

	/** every component of the type, depth first */
	public static <T> List<T> all(Container in, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : in.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				// Nested matches are added right after their parent, giving the depth-first order
				// that tests index into, such as the first and second JTable.
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	/** later on the event thread: the click may open a modal dialog */
	public static void click(final AbstractButton b) {
		// invokeLater returns before the click happens, so callers must wait for its effect.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** clicks the button with the text */
	public static void click(Container in, String text) {
		click(find(in, AbstractButton.class, text));
	}

	/** the showing frame of the type whose title contains title, or null */
	public static <T extends Frame> T showingFrame(Class<T> type, String title) {
		for (Frame f : Frame.getFrames()) {
			// An empty title matches every frame, since every string contains the empty string.
			if (type.isInstance(f) && f.isShowing() && f.getTitle().contains(title)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** waits for the showing frame of the type whose title contains title */
	public static <T extends Frame> T frame(final Class<T> type, final String title) throws Exception {
		waitFor(type.getSimpleName() + " " + title, new Callable<Boolean>() {
			public Boolean call() {
				return showingFrame(type, title) != null;
			}
		});
		// Looked up again after the wait, so a frame closed in between gives null.
		return showingFrame(type, title);
	}

	public static void close(final Frame f) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// Sends the same event as the window's close box, so the frame's own close
				// handling runs.
				f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	/** answers the showing file chooser with file, or Cancel when file is null */
	public static void choose(final File file) throws Exception {
		final JFileChooser[] fc = new JFileChooser[1];
		waitFor("file chooser", new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows()) {
					// Every showing dialog is scanned, and the last one holding a chooser wins.
					if (w instanceof JDialog && w.isShowing()) {
						fc[0] = find((JDialog) w, JFileChooser.class, null);
					}
				}
				return fc[0] != null;
			}
		});
		onEdt(new Runnable() {
			public void run() {
				// cancelSelection and approveSelection end the chooser as its Cancel and approve
				// buttons would.
				if (file == null) {
					fc[0].cancelSelection();
				} else {
					fc[0].setSelectedFile(file);
					fc[0].approveSelection();
				}
			}
		});
	}

	/** the bytes as a connection's input; its output goes nowhere */
	public static ReadWriteStream stream(byte[] bytes) {
		final DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		final PrintWriter out = new PrintWriter(new StringWriter());
		return new ReadWriteStream() {
			public PrintWriter getOutput() {
				return out;
			}
			public DataInputStream getInput() {
				return in;
			}
		};
	}

	/** deletes file, or the folder with all it holds */
	public static void delete(File file) {
		// listFiles gives null for a plain file, so the loop is skipped and only the file is
		// deleted. Children go first because a folder must be empty to be deleted.
		File[] inside = file.listFiles();
		for (int i = 0; inside != null && i != inside.length; ++i) {
			delete(inside[i]);
		}
		file.delete();
	}

	/** closes the window, stops the stand-in and deletes the state file's folder */
	public void stop() {
		if (window != null) {
			window.dispose();
		}
		device.stop();
		// Removes the temporary folder made in the constructor, along with the state file in it.
		delete(stateFile.getParentFile());
	}
}
