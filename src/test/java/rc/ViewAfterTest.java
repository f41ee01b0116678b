/*
 * Runs one capture against DeviceStandIn with save-in-sequence on, then walks the View After tab.
 * That covers plots with and without a channel selection, a volts replot of a timebase subset over
 * the old window, and a count table with reordered columns saved as CSV. It also covers DC stats
 * and calibration tables, and range saves into the sequence directory and then beside the state
 * file. Every expected value is computed from DeviceStandIn.sample, so a change to that waveform
 * must be matched here.
 */
package rc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

import dt100.Channel;
import dt100.DataSetDef;
import rcui.ChannelModel;
import rcui.PlotFrame;
import rcui.ViewPanel;
import standin.DeviceStandIn;
import ui.TableFrame;

/** View After: plot, table, stats and save of a capture, against the device stand-in. */
public class ViewAfterTest extends MainWindowCase {
	public ViewAfterTest() throws Exception {
	}

	/**
	 * Assumes the plot frame's content pane is the ChartPanel itself; a cast failure means the
	 * frame layout changed.
	 */
	static XYDataset plotData(String title) throws Exception {
		return ((ChartPanel) frame(PlotFrame.class, title).getContentPane()).getChart().getXYPlot().getDataset();
	}

	/**
	 * Waiting for the exact length keeps a half-written file from being read or accepted.
	 */
	static void waitLength(final File f, final long length) throws Exception {
		waitFor(f + " " + length, new Callable<Boolean>() {
			public Boolean call() {
				return f.length() == length;
			}
		});
	}

	@Test
	public void viewsTablesAndSavesTheCapture() throws Exception {
		final File dir = stateFile.getParentFile();
		w = start("--nologo");
		final ViewPanel vp = ViewPanel.getInstance();
		connectAndCommit();
		click(vp.getSaveInSequenceCheckBox());
		waitFor("sequence on", new Callable<Boolean>() {
			public Boolean call() {
				return vp.getSequenceNumber().isEnabled();
			}
		});
		w.forceShowControlSetupDialog = false;
		click(w.controlPanel.getRunStopButton());
		waitForStatus("Capture Complete");
		waitFor("view tab", new Callable<Boolean>() {
			public Boolean call() {
				return tabEnabled(vp.getMainPanel());
			}
		});
		// The capture advances the sequence to 0002, the directory the Save As below writes into.
		assertEquals("0002", vp.getSequence());
		onEdt(new Runnable() {
			public void run() {
				w.mainTabControl.setSelectedComponent(vp.getMainPanel());
			}
		});

		click(vp.getPlotButton());
		// Plot with no channel selected only posts this status and opens no frame.
		waitForStatus("Please select some channels first");

		// channels 1 and 2 of board 1, serial number for the plot title
		final DefaultMutableTreeNode b1 = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) ChannelModel.getInstance()
				.getRoot()).getChildAt(0);
		final Channel[] ch = new Channel[2];
		onEdt(new Runnable() {
			public void run() {
				TreePath[] paths = new TreePath[2];
				for (int i = 0; i < 2; ++i) {
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) b1.getChildAt(i);
					ch[i] = (Channel) n.getUserObject();
					paths[i] = new TreePath(n.getPath());
				}
				vp.getChannelTree().setSelectionPaths(paths);
				// The first text field in the panel holds the serial number, which prefixes plot
				// titles with a running count: "SN42 1", then "SN42 2".
				find(vp.getMainPanel(), JTextField.class, null).setText("SN42");
			}
		});
		click(vp.getPlotButton());
		XYDataset data = plotData("SN42 1");
		assertEquals(2, data.getSeriesCount());
		assertEquals(64, data.getItemCount(1));
		for (int i = 0; i < 64; ++i) {
			// Series 1 is channel 2, whose values must equal the generated samples exactly.
			assertEquals(DeviceStandIn.sample(1, 2, i), data.getYValue(1, i), 0);
		}

		// Timebase: start 10, 64 samples by 2 (32 values, one sine period); volts into the same plot
		click(vp.getTimebaseButton());
		waitFor("view range form", new Callable<Boolean>() {
			public Boolean call() {
				return w.viewDataSetForm.isShowing();
			}
		});
		onEdt(new Runnable() {
			public void run() {
				// Start 10, 64 samples, stride 2 picks indices 10, 12 ... 72, which is 32 values.
				// Item 2 is index 14, as checked below.
				w.viewDataSetForm.setDataSet(new DataSetDef(10, 64, 2));
				w.viewDataSetForm.setVisible(false);
			}
		});
		click(vp.getMainPanel(), "Volts");
		// With Overwrite on, the new plot replaces the "SN42 1" frame, which must no longer be
		// showing.
		click(vp.getMainPanel(), "Overwrite plot");
		click(vp.getPlotButton());
		data = plotData("SN42 2");
		assertNull(showingFrame(PlotFrame.class, "SN42 1"));
		assertEquals(32, data.getItemCount(0));
		assertEquals(ch[0].getAIPrams().toVolts(DeviceStandIn.sample(1, 1, 14)), data.getYValue(0, 2), 1e-6);

		// Table in counts, its channel columns swapped by the user, saved as .csv as shown
		click(vp.getMainPanel(), "Volts");
		// Volts was switched on above; clicking it again returns the table to counts.
		click(vp.getTableButton());
		final TableFrame table = frame(TableFrame.class, "Data Table");
		onEdt(new Runnable() {
			public void run() {
				// Moving view column 2 to 1 puts channel 2 before channel 1, and the saved CSV
				// must follow that shown order.
				find(table, JTable.class, null).moveColumn(2, 1);
			}
		});
		click(table, "Save As...");
		choose(new File(dir, "table"));
		StringBuilder csv = new StringBuilder("index, " + ch[1] + ", " + ch[0] + "\n");
		for (int r = 0; r < 32; ++r) {
			// Row r holds sample index 10 + 2r, for example 72 at r = 31.
			csv.append(r + ", " + DeviceStandIn.sample(1, 2, 10 + 2 * r) + ", " + DeviceStandIn.sample(1, 1, 10 + 2 * r) + "\n");
		}
		File csvFile = new File(dir, "table.csv");
		waitLength(csvFile, csv.length());
		assertEquals(csv.toString(), new String(Files.readAllBytes(csvFile.toPath())));

		click(vp.getDCStatsButton());
		TableModel stats = find(frame(TableFrame.class, "DC Stats Table"), JTable.class, null).getModel();
		// Row 0 is the 32 values counted. The 32 even indices cover one sine period, whose rounded
		// values cancel exactly, so channel 1's mean is its offset of 100 counts.
		assertEquals(32.0, (Double) stats.getValueAt(0, 1), 0);
		assertEquals(ch[0].getAIPrams().toVolts(100), (Double) stats.getValueAt(1, 1), 1e-4);

		click(vp.getVoltsRangeButton());
		assertEquals(2, find(frame(TableFrame.class, "Input Voltage Calibration"), JTable.class, null).getRowCount());

		// Range 0..99, Save As into sequence directory 0002, then Save without sequence
		click(vp.getRangeButton());
		waitFor("save range form", new Callable<Boolean>() {
			public Boolean call() {
				return w.saveDataSetForm.isShowing();
			}
		});
		onEdt(new Runnable() {
			public void run() {
				// 100 samples of 2 bytes each make every channel file 200 bytes.
				w.saveDataSetForm.setDataSet(new DataSetDef(0, 100, 1));
			}
		});
		click(vp.getSaveAsButton());
		choose(new File(dir, "run"));
		for (Channel c : ch) {
			// With sequence on, files go into dir/0002 and are named run plus the channel's ID
			// string.
			waitLength(new File(dir, "0002" + File.separator + "run" + c.makeIDString()), 200);
		}
		// Sequence is turned off, so Save reuses the name run but writes directly into dir.
		click(vp.getSaveInSequenceCheckBox());
		click(vp.getSaveButton());
		for (Channel c : ch) {
			waitLength(new File(dir, "run" + c.makeIDString()), 200);
		}
	}
}
