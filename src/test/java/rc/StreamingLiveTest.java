/*
 * Tests the View Live tab against a DeviceStandIn server. The window is started, connected and
 * committed once for the class, and the static fields keep the fixture and panels, so all tests
 * share one session. Each test presses StreamingControlPanel buttons and reads stats fields, plot
 * and table frames, DVM and DIO monitors or saved files. It then presses Stop and checks that the
 * displays freeze.
 */
package rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static rc.Dt100rcFixture.all;
import static rc.Dt100rcFixture.click;
import static rc.Dt100rcFixture.find;
import static rc.Dt100rcFixture.frame;
import static rc.Dt100rcFixture.onEdt;
import static rc.Dt100rcFixture.waitFor;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import rcui.PlotFrame;
import rcui.PulsePerSecondDisplayPanel;
import rcui.StreamPanel;
import rcui.StreamPlotViewPanel;
import rcui.StreamingControlPanel;
import standin.DeviceStandIn;

/** The View Live tab against the stand-in: connect, Configure Default (commits), then stream. */
public class StreamingLiveTest {
	static Dt100rcFixture fx;
	static StreamPanel sp;
	static StreamingControlPanel control;

	@BeforeClass
	public static void connectAndCommit() throws Exception {
		fx = new Dt100rcFixture();
		sp = fx.start("--nologo").streamPanel;
		control = sp.getStreamingControlPanel();
		fx.connectAndCommit();
		onEdt(new Runnable() {
			public void run() {
				fx.window.mainTabControl.setSelectedComponent(sp);
			}
		});
	}

	@AfterClass
	public static void tearDown() {
		fx.stop();
	}

	@Test
	public void startCountsFramesInStatsAndMfStatsUntilStop() throws Exception {
		tab(sp.getStreamStatsPanel());
		click(control, "Start");
		final List<JTextComponent> stats = all(sp.getStreamStatsPanel(), JTextComponent.class); // frames, passes, errors
		final List<JTextComponent> mf = all(sp.getMultiframeStatsPanel(), JTextComponent.class); // bursts, frames, last, min, max, mean
		waitFor("frames counted", new Callable<Boolean>() {
			public Boolean call() {
				// Five counted frames and a nonzero burst count show that data is flowing through
				// both stats panels.
				return number(stats.get(0)) >= 5 && number(mf.get(0)) > 0;
			}
		});
		// By DeviceStandIn's parsing, field 2 is the stride (1) and field 4 the channel pair count
		// (8). That gives 16 channels and 64 subframes of 2 + 32 bytes each, 2176 bytes a frame.
		assertTrue(fx.device.received().contains("dt100 stream 1 0 8"));
		click(control, "Stop");
		// The half second lets frames already in flight be counted. At DeviceStandIn's default 10
		// frames a second, the later one-second pause would add about ten more if Stop had not
		// taken effect.
		Thread.sleep(500);
		final int frames = get(new Callable<Integer>() {
			public Integer call() {
				return number(stats.get(0));
			}
		});
		Thread.sleep(1000);
		onEdt(new Runnable() {
			public void run() {
				assertEquals(frames, number(stats.get(0)));
				assertTrue(number(stats.get(1)) >= 64 * 4);
				assertEquals("0", stats.get(2).getText());
				// Per the field order noted above, mf index 1 is frames, 3 is min and 4 is max.
				// The bursts at index 0 can never exceed the frames.
				assertEquals(frames, number(mf.get(1)));
				assertTrue(number(mf.get(3)) <= number(mf.get(4)) && number(mf.get(0)) <= frames);
			}
		});
	}

	@Test
	public void viewsAndMonitorsShowLiveValuesUntilStop() throws Exception {
		StreamPlotViewPanel view = sp.getStreamPlotViewPanel();
		tab(view);
		// The Table and Plot views are opened before Start, so their frames exist when data
		// arrives.
		for (String b : new String[] { "Table", "Plot" }) {
			click(view, b);
		}
		tab(control);
		for (String b : new String[] { "DVM", "DVM Table", "DIO6", "DIO32" }) {
			click(control, b);
		}
		click(control, "Start");

		// stride 1: row i of channel k is sample(k, i) in every frame
		final JTable table = find(frame(Frame.class, "Streaming View"), JTable.class, null);
		waitFor("table", new Callable<Boolean>() {
			public Boolean call() {
				// With stride 1, sample i of frame f is at index ((f-1)*64+i)*1 % 64 = i. So row 5
				// of channel 2 is 200 + round(1000*sin(2*pi*5/64)) = 200 + 471 = 671 in every
				// frame.
				return table.getRowCount() == 64 && table.getValueAt(5, 1).equals(DeviceStandIn.sample(1, 2, 5));
			}
		});
		final TableModel first = get(new Callable<TableModel>() {
			public TableModel call() {
				return table.getModel();
			}
		});
		// Each update installs a new model, so a model other than the first one captured proves
		// the table keeps refreshing.
		waitFor("table updates", new Callable<Boolean>() {
			public Boolean call() {
				return table.getModel() != first;
			}
		});
		final XYDataset plot = dataset(frame(PlotFrame.class, "Streaming Plot"));
		waitFor("plot", new Callable<Boolean>() {
			public Boolean call() {
				// Series 3 is channel 4, so item 5 is 400 + 471 = 871.
				return plot.getSeriesCount() == 4 && plot.getYValue(3, 5) == DeviceStandIn.sample(1, 4, 5);
			}
		});
		tab(view); // opened now: both plots' titles hold "Streaming Plot"
		click(view, "Peak Plot");
		final XYDataset peak = dataset(frame(PlotFrame.class, "Peak Streaming Plot"));
		waitFor("peak plot", new Callable<Boolean>() {
			public Boolean call() {
				// Channel 2 reaches its extremes at samples 16 and 48, where the sine is +1000 and
				// -1000. That gives 1200 in series 1 and -800 in series 0.
				return peak.getYValue(1, 2) == 200 + 1000 && peak.getYValue(0, 2) == 200 - 1000;
			}
		});

		// the DVMs show in hex the mean of a frame's samples 0..62
		final JTextComponent dvm2 = find(frame(Frame.class, "DVM Frame for channel 2"), JTextComponent.class, null);
		waitFor("DVM 2", new Callable<Boolean>() {
			public Boolean call() {
				// mean(2) is 201, so the field must read C9 in hex.
				return Integer.parseInt(dvm2.getText().trim(), 16) == mean(2);
			}
		});
		final TableModel dvmTable = find(frame(Frame.class, "DVM Table"), JTable.class, null).getModel();
		waitFor("DVM table", new Callable<Boolean>() {
			public Boolean call() {
				// Row 3 is channel 4, whose mean over samples 0..62 is 25298 / 63 = 401.
				return Integer.parseInt(((JTextComponent) dvmTable.getValueAt(3, 1)).getText().trim(), 16) == mean(4);
			}
		});
		for (final String dio : new String[] { "DIO6 Monitor", "DIO32 Monitor" }) {
			final TableModel bits = find(frame(Frame.class, dio), JTable.class, null).getModel();
			waitFor(dio, new Callable<Boolean>() {
				public Boolean call() {
					// A cell reads "-" until the first data arrives, so any other text means the
					// monitor was updated.
					return !((JLabel) bits.getValueAt(0, 0)).getText().equals("-");
				}
			});
		}

		click(control, "Stop");
		Thread.sleep(500);
		// After Stop, the table model and the DVM text and colour are captured, then must be
		// unchanged a second later.
		final Object[] last = new Object[2];
		onEdt(new Runnable() {
			public void run() {
				last[0] = table.getModel();
				last[1] = dvm2.getText() + dvm2.getBackground();
			}
		});
		Thread.sleep(1000);
		onEdt(new Runnable() {
			public void run() {
				assertSame(last[0], table.getModel());
				assertEquals(last[1], dvm2.getText() + dvm2.getBackground());
			}
		});
	}

	@Test
	public void savingWritesPerSecondFilesCountedInPpsHistogram() throws Exception {
		final File root = Files.createTempDirectory("stream").toFile();
		onEdt(new Runnable() {
			public void run() {
				control.getRootDirectory().setText(root.getPath());
			}
		});
		// "Save to root" toggles saving. It is pressed again after Stop so later tests don't write
		// files.
		click(control, "Save to root");
		tab(sp.getPulsePerSecondDisplayPanel());
		click(control, "Start");
		// a file per frame (64 subframes of header + 16 samples), in a directory per second
		final Pattern name = Pattern.compile(".*/[0-5][0-9]/[0-9]{6,}\\.raw");
		waitFor("per-second files", new Callable<Boolean>() {
			public Boolean call() {
				// A file must be 64 * (2 + 2 * 16) = 2176 bytes, one whole frame. Its path must be
				// a six-or-more-digit .raw name inside a directory 00 to 59.
				return holds(root, name, 64 * (2 + 2 * 16));
			}
		});
		waitFor("histogram count", new Callable<Boolean>() {
			public Boolean call() {
				CategoryDataset d = find(PulsePerSecondDisplayPanel.getInstance(), ChartPanel.class, null)
						.getChart().getCategoryPlot().getDataset();
				double n = 0;
				// Sums row 0 over every column, so any nonzero bin in the histogram passes.
				for (int c = 0; c != d.getColumnCount(); ++c) {
					n += d.getValue(0, c).doubleValue();
				}
				return n > 0;
			}
		});
		waitFor("pulse line", new Callable<Boolean>() {
			public Boolean call() {
				for (JTextComponent t : all(control, JTextComponent.class)) {
					// Only the shape is checked: digits, an eight-digit field and a six-digit
					// field, comma separated, then anything.
					if (t.getText().matches("\\d+,\\d{8},\\d{6},.*")) {
						return true;
					}
				}
				return false;
			}
		});
		click(control, "Stop");
		click(control, "Save to root");
		Dt100rcFixture.delete(root);
	}

	/**
	 * Integer division, as in the DVM display. The rounded sine values of indices k and 64-k
	 * cancel, and 0, 32, 16 and 48 pair off, so the sum over 0..62 is just minus the value at 63,
	 * which is +98. For channel 2 that is (12600 + 98) / 63 = 201.
	 */
	static int mean(int channel) {
		int total = 0;
		for (int i = 0; i != 63; ++i) {
			total += DeviceStandIn.sample(1, channel, i);
		}
		return total / 63;
	}

	/** a file under dir whose path matches name, of the length */
	static boolean holds(File dir, Pattern name, long length) {
		File[] inside = dir.listFiles();
		for (int i = 0; inside != null && i != inside.length; ++i) {
			if (name.matcher(inside[i].getPath()).matches() && inside[i].length() == length
					|| holds(inside[i], name, length)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A Runnable cannot return a value, so the result goes into a list. A checked exception from c
	 * is rethrown unchecked on the event thread.
	 */
	static <T> T get(final Callable<T> c) throws Exception {
		final List<T> out = new ArrayList<T>();
		onEdt(new Runnable() {
			public void run() {
				try {
					out.add(c.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Relies on onEdt having run the task before it returns; otherwise the list is empty and
		// get(0) throws.
		return out.get(0);
	}

	/**
	 * Empty or non-numeric text throws NumberFormatException, which inside waitFor surfaces as an
	 * exception rather than a false poll.
	 */
	static int number(JTextComponent t) {
		return Integer.parseInt(t.getText());
	}

	static void tab(final Component c) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				sp.getStreamTabbedPanel().setSelectedComponent(c);
			}
		});
	}

	static XYDataset dataset(Frame plotFrame) throws Exception {
		final ChartPanel chart = find(plotFrame, ChartPanel.class, null);
		// The chart panel can appear before its first dataset is set, so the dataset is awaited
		// before it is returned.
		waitFor("plot data", new Callable<Boolean>() {
			public Boolean call() {
				return chart.getChart().getXYPlot().getDataset() != null;
			}
		});
		return chart.getChart().getXYPlot().getDataset();
	}
}
