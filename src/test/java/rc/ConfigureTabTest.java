/*
 * Drives each Configure-tab dialog in one shared program session and checks the command lines and
 * values the device got. BeforeClass starts, connects and sets a master once, so every test adds
 * to the same received log. For that reason waitForLines picks lines by prefix, with prefixes
 * chosen not to match other tests' commands. Each test opens its dialog with a queued click, edits
 * widgets on the event thread, commits, and waits for the last expected line or value before
 * asserting.
 */
package rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static rc.Dt100rcFixture.all;
import static rc.Dt100rcFixture.click;
import static rc.Dt100rcFixture.close;
import static rc.Dt100rcFixture.find;
import static rc.Dt100rcFixture.frame;
import static rc.Dt100rcFixture.onEdt;
import static rc.Dt100rcFixture.waitFor;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import dt100.Dt100;
import rcui.AnalogTriggerFrame;
import rcui.ConfigPanel;
import rcui.DigitalTriggerFrame;
import rcui.RemoteTweakerFrame;
import rcui.SignalConditioningFrame;
import rcui.SignalGeneratorFrame;

/** The jobs of the Configure tab's dialogs, checked at the device stand-in. */
public class ConfigureTabTest {
	/**
	 * Static so that the one session made in connect serves every test in the class.
	 */
	static Dt100rcFixture fx;
	static ConfigPanel cp;

	@BeforeClass
	public static void connect() throws Exception {
		fx = new Dt100rcFixture();
		cp = fx.start("--nologo").configPanel;
		fx.connect();
		Dt100.getInstance().setMaster(1); // else Commit pops "select a master board"
	}

	@AfterClass
	public static void stop() {
		fx.stop();
	}

	/**
	 * Clicks synchronously, unlike click, so it must run on the event thread; it is used inside
	 * onEdt and waitFor callables.
	 */
	static void clickNow(Container in, String text) {
		find(in, AbstractButton.class, text).doClick();
	}

	@Test(timeout = 30000)
	public void signalConditioningSendsDioThenAllChannels() throws Exception {
		click(cp.configSignalConditioning);
		final Frame f = frame(SignalConditioningFrame.class, "");
		onEdt(new Runnable() {
			public void run() {
				JTable dio = all(f, JTable.class).get(0), chan = all(f, JTable.class).get(1);
				dio.changeSelection(0, 1, false, false);
				dio.changeSelection(0, 3, false, true); // <SHIFT><click>: bits 2..4
				// With columns 1..3 selected, setting 1 at column 1 is expected to give setDIO
				// -111--, which is ones in bits 2..4.
				dio.setValueAt("1", 0, 1);
				chan.changeSelection(0, 3, false, false);
				chan.changeSelection(0, 4, false, true); // channels 3, 4
				// As in the DIO table, each edit reaches both selected columns, so channels 3 and
				// 4 both expect 10 and 2.5 while the rest keep 1 1 0.
				chan.setValueAt("10", 0, 3);
				chan.setValueAt("2.5", 2, 4);
			}
		});
		click(cp.getCommitButton());
		// Waits for channel 32's line, the last one, then keeps the setDIO and setChannel lines: 1
		// + 32 = 33.
		List<String> sent = waitForLines("setChannel 32 ", "setDIO ", "setChannel ");
		close(f);
		assertEquals(33, sent.size());
		assertEquals("setDIO -111--", sent.get(0));
		for (int ch = 1; ch <= 32; ++ch) {
			assertTrue(sent.get(ch), sent.get(ch).startsWith("setChannel " + ch
					+ (ch == 3 || ch == 4 ? " 10 1 2.5" : " 1 1 0")));
		}
	}

	@Test(timeout = 30000)
	public void analogTriggerClearsSetsEnabledThenSelects() throws Exception {
		click(cp.configAnalogTrigger);
		final Frame f = frame(AnalogTriggerFrame.class, "");
		onEdt(new Runnable() {
			public void run() {
				JTable t = all(f, JTable.class).get(0);
				assertEquals("the master's channels, which its commands address", 96, t.getRowCount());
				t.setValueAt(Boolean.TRUE, 1, 1); // B1.CH02
				t.setValueAt("0.5", 1, 2);
				t.setValueAt("1.5", 1, 3);
				t.setValueAt(Boolean.TRUE, 4, 1); // B1.CH05, level emptied: none
				t.setValueAt(" ", 4, 2);
				t.setValueAt("9", 6, 2); // not enabled: not sent
			}
		});
		click(cp.getCommitButton());
		// Order is checked too: the clear comes first, then one set per enabled row, then the
		// detector select.
		List<String> sent = waitForLines("selectThresholdDetector", "clearAnalogThresholds", "setAnalogThreshold",
				"selectThresholdDetector");
		close(f);
		assertEquals("[clearAnalogThresholds, setAnalogThreshold 2 0.5 1.5, setAnalogThreshold 5 - -, "
				+ "selectThresholdDetector FAST_MULTI]", sent.toString());
	}

	@Test(timeout = 30000)
	public void digitalTriggerSendsTheChoice() throws Exception {
		click(cp.configDigitalTrigger);
		final Frame f = frame(DigitalTriggerFrame.class, "");
		onEdt(new Runnable() {
			public void run() {
				all(f, JComboBox.class).get(0).setSelectedItem("DI4");
			}
		});
		click(cp.getCommitButton());
		assertEquals("[setDigitalTrigger DI4]", waitForLines("setDigitalTrigger", "setDigitalTrigger").toString());
		close(f);
	}

	@Test(timeout = 30000)
	public void signalGeneratorSendsFormCommandsThenQuit() throws Exception {
		// Set before the click so that the property already holds the device's function-generator
		// port when the frame opens.
		System.setProperty("dt100rc.signGenPort", String.valueOf(fx.device.getFungenPort()));
		click(cp.configSignalGenerator);
		final Frame f = frame(SignalGeneratorFrame.class, "");
		onEdt(new Runnable() {
			public void run() {
				all(f, JSpinner.class).get(0).setValue(3);
				all(f, JComboBox.class).get(0).setSelectedItem("square");
				List<JTextField> fields = new ArrayList<JTextField>();
				for (JTextField t : all(f, JTextField.class)) {
					// An exact class match skips subclasses such as a spinner's
					// JFormattedTextField, which leaves frequency and amplitude at indexes 0 and
					// 1.
					if (t.getClass() == JTextField.class) {
						fields.add(t);
					}
				}
				fields.get(0).setText("2000");
				fields.get(1).setText("x"); // ERR: not stored
				clickNow(f, "Output On");
				clickNow(f, "Apply");
			}
		});
		// All of Apply's commands must have arrived before Cancel, so quit follows them in the
		// log.
		waitForLines("output 3 on", "output");
		click(f, "Cancel");
		List<String> sent = waitForLines("quit", "", "set ", "output", "quit");
		assertEquals("[, set 3 wave square, set 3 freq 2000, set 3 ampl x, set 3 offset 0, output 3 on, quit]",
				sent.toString());
		assertEquals("2000", fx.device.value("fungen 3 freq"));
		// The rejected amplitude x is sent, but the device stores nothing for it.
		assertEquals(null, fx.device.value("fungen 3 ampl"));
		assertEquals("on", fx.device.value("fungen 3 output"));
	}

	@Test
	public void signalGeneratorStreamClosedFailsTheTransactionOnly() throws Exception {
		try {
			// An empty byte stream leaves decode no reply to read; the test passes only if that
			// surfaces as an IOException.
			new SignalGeneratorFrame("closed").new SignalGeneratorTransaction("quit").decode(Dt100rcFixture.stream(new byte[0]));
			fail("no reply read");
		} catch (IOException e) {
			// the program goes on
		}
	}

	@Test(timeout = 30000)
	public void aoSlidersEchoEachMovedSliderAndLinkMovesAll() throws Exception {
		click(cp.configAO_DC10V);
		final Frame f = frame(RemoteTweakerFrame.class, "");
		onEdt(new Runnable() {
			public void run() {
				// Slider index 1 drives AO/02, as the wait below shows.
				all(f, JSlider.class).get(1).setValue(1000);
			}
		});
		waitValue("/dev/acq196/AO/02", "1000");
		onEdt(new Runnable() {
			public void run() {
				// With link on, moving slider 4 is expected to set all 16 outputs to its value.
				clickNow(f, "link");
				all(f, JSlider.class).get(4).setValue(-3000);
			}
		});
		for (int ch = 1; ch <= 16; ++ch) {
			waitValue("/dev/acq196/AO/" + (ch < 10 ? "0" : "") + ch, "-3000");
		}
	}

	/** opens the RTMDDS dialog and clicks the buttons, or closes it by its window when none are given */
	static void rtmdds(final String... buttons) throws Exception {
		click(cp.configRTMDDS); // modal dialog
		// The dialog is handled inside the callable on the event thread, which still runs while
		// the modal dialog pumps events; the first showing JDialog is taken as the RTMDDS dialog.
		waitFor("RTMDDS dialog", new Callable<Boolean>() {
			public Boolean call() {
				for (Window d : Window.getWindows()) {
					if (d instanceof JDialog && d.isShowing()) {
						for (String b : buttons) {
							clickNow(d, b);
						}
						if (buttons.length == 0) {
							d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
						}
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test(timeout = 30000)
	public void rtmddsOkSendsSettingsAndActivationSendsTuningWords() throws Exception {
		final List<Throwable> thrown = new ArrayList<Throwable>();
		// Exceptions on the event thread reach this handler rather than the test thread, so they
		// are collected here and checked below.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				thrown.add(e);
			}
		});
		rtmdds(); // closed by its window: nothing saved
		// An empty runnable runs after the events already queued, so any exception from closing
		// the dialog has been thrown before the check.
		onEdt(new Runnable() {
			public void run() {
			}
		});
		assertEquals("[]", thrown.toString());
		assertEquals(null, fx.device.value("set.rtmdds clksrc"));

		rtmdds("ECM", "OK");
		waitValue("set.rtmdds clksrc", "ECM");
		// Buttons are clicked in order, so every choice is made before OK. Waiting on clkdst and
		// then reading clksrc and refclk_mult relies on all three being saved together.
		rtmdds("DI2", "20", "DO3", "OK");
		waitValue("set.rtmdds clkdst", "DO3");
		assertEquals("DI2", fx.device.value("set.rtmdds clksrc"));
		assertEquals("20", fx.device.value("set.rtmdds refclk_mult"));

		click(cp.configRTMDDS_ACT);
		waitValue("/dev/rtmdds/ftw1", word(10000000, 66000000L * 20)); // the configured default
		final Frame f = frame(Frame.class, "DDS Clock Controller");
		onEdt(new Runnable() {
			public void run() {
				all(f, JSpinner.class).get(0).setValue(20000000.0);
			}
		});
		waitValue("/dev/rtmdds/ftw1", word(20000000, 66000000L * 20));
	}

	/** the 48 bit tuning word: next above 2^48 fout / refclk, 12 hex digits */
	static String word(long fout, long refclk) {
		// Exact big-integer math: 2^48 * 10000000 / 1320000000 floors to 2132386187201, plus 1
		// gives 2132386187202. That is 11 hex digits, so one zero is padded. The +1 is added even
		// when the division is exact.
		String w = BigInteger.ONE.shiftLeft(48).multiply(BigInteger.valueOf(fout))
				.divide(BigInteger.valueOf(refclk)).add(BigInteger.ONE).toString(16);
		// fout must stay below refclk so the word fits in 12 digits; a longer string makes
		// substring throw.
		return "000000000000".substring(w.length()) + w;
	}

	/** waits for a line starting with last, then gives the lines received starting with any of prefixes */
	static List<String> waitForLines(final String last, final String... prefixes) throws Exception {
		waitFor(last, new Callable<Boolean>() {
			public Boolean call() {
				for (String line : fx.device.received()) {
					if (line.startsWith(last)) {
						return true;
					}
				}
				return false;
			}
		});
		List<String> lines = new ArrayList<String>();
		for (String line : fx.device.received()) {
			for (String p : prefixes) {
				// Every string starts with the empty string, so an empty prefix is tested as
				// equality and keeps only empty lines. The break adds each line once, in received
				// order.
				if (p.isEmpty() ? line.isEmpty() : line.startsWith(p)) {
					lines.add(line);
					break;
				}
			}
		}
		return lines;
	}

	static void waitValue(final String key, final String value) throws Exception {
		// The comparison calls equals on value, so a key the device never set (null) keeps the
		// wait going.
		waitFor(key + "=" + value, new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(fx.device.value(key));
			}
		});
	}
}
