package rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static rc.Dt100rcFixture.find;
import static rc.Dt100rcFixture.onEdt;
import static rc.Dt100rcFixture.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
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
		final Dt100rc w = fx.start("--nologo");
		sp = w.streamPanel;
		control = sp.getStreamingControlPanel();
		onEdt(() -> w.connectForm.getConnectButton().doClick());
		waitFor("boards", () -> w.configPanel.getConfigTree().getRowCount() > 1);
		onEdt(() -> w.configPanel.getDefaultButton().doClick());
		waitFor("View Live tab", () -> w.mainTabControl.isEnabledAt(w.mainTabControl.indexOfComponent(sp)));
		onEdt(() -> w.mainTabControl.setSelectedComponent(sp));
	}

	@AfterClass
	public static void tearDown() {
		fx.stop();
	}

	@Test
	public void startCountsFramesInStatsAndMfStatsUntilStop() throws Exception {
		tab(sp.getStreamStatsPanel());
		click(control, "Start");
		final List<JTextComponent> stats = texts(sp.getStreamStatsPanel()); // frames, passes, errors
		final List<JTextComponent> mf = texts(sp.getMultiframeStatsPanel()); // bursts, frames, last, min, max, mean
		waitFor("frames counted", () -> number(stats.get(0)) >= 5 && number(mf.get(0)) > 0);
		assertTrue(fx.device.received().contains("dt100 stream 1 0 8"));
		click(control, "Stop");
		Thread.sleep(500);
		int frames = get(() -> number(stats.get(0)));
		Thread.sleep(1000);
		assertEquals(frames, (int) get(() -> number(stats.get(0))));
		assertTrue(get(() -> number(stats.get(1))) >= 64 * 4);
		assertEquals("0", get(() -> stats.get(2).getText()));
		assertEquals(frames, (int) get(() -> number(mf.get(1))));
		assertTrue(get(() -> number(mf.get(3)) <= number(mf.get(4)) && number(mf.get(0)) <= frames));
	}

	@Test
	public void viewsAndMonitorsShowLiveValuesUntilStop() throws Exception {
		StreamPlotViewPanel view = sp.getStreamPlotViewPanel();
		tab(view);
		for (String b : new String[] { "Table", "Plot", "Peak Plot" }) {
			click(view, b);
		}
		tab(control);
		for (String b : new String[] { "DVM", "DVM Table", "DIO6", "DIO32" }) {
			click(control, b);
		}
		click(control, "Start");

		// stride 1: row i of channel k is sample(k, i) in every frame
		final JTable table = find(frame(t -> t.contains("Streaming View")), JTable.class, null);
		waitFor("table", () -> table.getRowCount() == 64
				&& table.getValueAt(5, 1).equals(DeviceStandIn.sample(1, 2, 5)));
		final TableModel first = get(() -> table.getModel());
		waitFor("table updates", () -> table.getModel() != first);
		final XYDataset plot = dataset(frame(t -> t.contains("Streaming Plot") && !t.contains("Peak")));
		waitFor("plot", () -> plot.getSeriesCount() == 4 && plot.getYValue(3, 5) == DeviceStandIn.sample(1, 4, 5));
		final XYDataset peak = dataset(frame(t -> t.contains("Peak Streaming Plot")));
		waitFor("peak plot", () -> peak.getYValue(1, 2) == 200 + 1000 && peak.getYValue(0, 2) == 200 - 1000);

		// the DVMs show the mean of a frame in hex: 100*channel, low by up to 1/64 (one sample left out)
		final JTextComponent dvm2 = find(frame(t -> t.contains("DVM Frame for channel 2")), JTextComponent.class, null);
		waitFor("DVM 2", () -> Math.abs(Integer.parseInt(dvm2.getText().trim(), 16) - 200) <= 4);
		final TableModel dvmTable = find(frame(t -> t.contains("DVM Table")), JTable.class, null).getModel();
		waitFor("DVM table", () -> Math.abs(Integer.parseInt(
				((JTextComponent) dvmTable.getValueAt(3, 1)).getText().trim(), 16) - 400) <= 8);
		for (final String dio : new String[] { "DIO6 Monitor", "DIO32 Monitor" }) {
			final TableModel bits = find(frame(t -> t.contains(dio)), JTable.class, null).getModel();
			waitFor(dio, () -> !((JLabel) bits.getValueAt(0, 0)).getText().equals("-"));
		}

		click(control, "Stop");
		Thread.sleep(500);
		TableModel last = get(() -> table.getModel());
		String dvmText = get(() -> dvm2.getText() + dvm2.getBackground());
		Thread.sleep(1000);
		assertSame(last, get(() -> table.getModel()));
		assertEquals(dvmText, get(() -> dvm2.getText() + dvm2.getBackground()));
	}

	@Test
	public void savingWritesPerSecondFilesCountedInPpsHistogram() throws Exception {
		final File root = Files.createTempDirectory("stream").toFile();
		onEdt(() -> control.getRootDirectory().setText(root.getPath()));
		click(control, "Save to root");
		tab(sp.getPulsePerSecondDisplayPanel());
		click(control, "Start");
		// a file per frame (64 subframes of header + 16 samples), in a directory per second
		final Pattern name = Pattern.compile(".*/[0-5][0-9]/[0-9]{6,}\\.raw");
		waitFor("per-second files", () -> {
			try (Stream<Path> files = Files.walk(root.toPath())) {
				return files.anyMatch(p -> name.matcher(p.toString()).matches()
						&& p.toFile().length() == 64 * (2 + 2 * 16));
			}
		});
		waitFor("histogram count", () -> {
			CategoryDataset d = find(PulsePerSecondDisplayPanel.getInstance(), ChartPanel.class, null)
					.getChart().getCategoryPlot().getDataset();
			double n = 0;
			for (int c = 0; c != d.getColumnCount(); ++c) {
				n += d.getValue(0, c).doubleValue();
			}
			return n > 0;
		});
		waitFor("pulse line", () -> texts(control).stream()
				.anyMatch(t -> t.getText().matches("\\d+,\\d{8},\\d{6},.*")));
		click(control, "Stop");
		click(control, "Save to root");
		try (Stream<Path> files = Files.walk(root.toPath())) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	static <T> T get(final Callable<T> c) throws Exception {
		final List<T> out = new ArrayList<T>();
		onEdt(() -> {
			try {
				out.add(c.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return out.get(0);
	}

	static int number(JTextComponent t) {
		return Integer.parseInt(t.getText());
	}

	static void tab(final Component c) throws Exception {
		onEdt(() -> sp.getStreamTabbedPanel().setSelectedComponent(c));
	}

	static void click(final Container in, final String text) throws Exception {
		onEdt(() -> find(in, AbstractButton.class, text).doClick());
	}

	static List<JTextComponent> texts(Container in) {
		List<JTextComponent> all = new ArrayList<JTextComponent>();
		for (Component c : in.getComponents()) {
			if (c instanceof JTextComponent) {
				all.add((JTextComponent) c);
			} else if (c instanceof Container) {
				all.addAll(texts((Container) c));
			}
		}
		return all;
	}

	static Frame frame(final Predicate<String> title) throws Exception {
		final Frame[] found = new Frame[1];
		waitFor("frame", () -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && title.test(f.getTitle())) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static XYDataset dataset(Frame plotFrame) throws Exception {
		final ChartPanel chart = find(plotFrame, ChartPanel.class, null);
		waitFor("plot data", () -> chart.getChart().getXYPlot().getDataset() != null);
		return chart.getChart().getXYPlot().getDataset();
	}
}
