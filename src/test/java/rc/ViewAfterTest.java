package rc;

import static org.junit.Assert.*;
import static rc.Dt100rcFixture.find;
import static rc.Dt100rcFixture.onEdt;
import static rc.Dt100rcFixture.waitFor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Test;

import dt100.Channel;
import dt100.DataSetDef;
import rcui.ChannelModel;
import rcui.PlotFrame;
import rcui.ViewPanel;
import standin.DeviceStandIn;
import ui.TableFrame;

/** Issue 6 job 5: the View After tab after a capture, against the device stand-in. */
public class ViewAfterTest {
	private final Dt100rcFixture fx;
	private final File dir;

	public ViewAfterTest() throws Exception {
		fx = new Dt100rcFixture();
		dir = Files.createTempDirectory("viewafter").toFile();
	}

	@After
	public void stop() throws Exception {
		fx.stop();
		Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
	}

	static void click(final AbstractButton b) {
		EventQueue.invokeLater(b::doClick);
	}

	static <T extends Frame> T frame(Class<T> type, String title) {
		for (Frame f : Frame.getFrames()) {
			if (type.isInstance(f) && f.isShowing() && f.getTitle().contains(title)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** answers the showing file chooser with file */
	static void choose(final File file) throws Exception {
		final JFileChooser[] fc = new JFileChooser[1];
		waitFor("file chooser", () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					fc[0] = find((JDialog) w, JFileChooser.class, null);
				}
			}
			return fc[0] != null;
		});
		onEdt(() -> {
			fc[0].setSelectedFile(file);
			fc[0].approveSelection();
		});
	}

	static String status(Dt100rc w) {
		return w.statusBar.getStatusText();
	}

	@Test
	public void viewsTablesAndSavesTheCapture() throws Exception {
		final Dt100rc w = fx.start("--nologo");
		final ViewPanel vp = ViewPanel.getInstance();
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) ChannelModel.getInstance().getRoot();
		click(w.connectForm.getConnectButton());
		waitFor("boards", () -> root.getChildCount() == 3);
		click(w.configPanel.getDefaultButton());
		waitFor("commit", () -> w.commitButtonPressed);
		click(vp.getSaveInSequenceCheckBox());
		waitFor("sequence on", () -> vp.getSequenceNumber().isEnabled());
		w.forceShowControlSetupDialog = false;
		click(w.controlPanel.getRunStopButton());
		waitFor("capture", () -> "Capture Complete".equals(status(w)));
		waitFor("view tab", () -> w.mainTabControl.isEnabledAt(w.mainTabControl.indexOfComponent(vp.getMainPanel())));
		assertEquals("0002", vp.getSequence());
		onEdt(() -> w.mainTabControl.setSelectedComponent(vp.getMainPanel()));

		click(vp.getPlotButton());
		waitFor("no channel message", () -> "Please select some channels first".equals(status(w)));

		// channels 1 and 2 of board 1, serial number for the plot title
		final DefaultMutableTreeNode b1 = (DefaultMutableTreeNode) root.getChildAt(0);
		final Channel[] ch = new Channel[2];
		onEdt(() -> {
			TreePath[] paths = new TreePath[2];
			for (int i = 0; i < 2; ++i) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) b1.getChildAt(i);
				ch[i] = (Channel) n.getUserObject();
				paths[i] = new TreePath(n.getPath());
			}
			vp.getChannelTree().setSelectionPaths(paths);
			find(vp.getMainPanel(), JTextField.class, null).setText("SN42");
		});
		click(vp.getPlotButton());
		waitFor("plot", () -> frame(PlotFrame.class, "SN42 1") != null);
		XYDataset data = ((ChartPanel) frame(PlotFrame.class, "SN42 1").getContentPane()).getChart().getXYPlot().getDataset();
		assertEquals(2, data.getSeriesCount());
		assertEquals(64, data.getItemCount(1));
		for (int i = 0; i < 64; ++i) {
			assertEquals(DeviceStandIn.sample(1, 2, i), data.getYValue(1, i), 0);
		}

		// Timebase: start 10, 64 samples by 2 (32 values, one sine period); volts into the same plot
		click(vp.getTimebaseButton());
		waitFor("view range form", () -> w.viewDataSetForm.isShowing());
		onEdt(() -> {
			w.viewDataSetForm.setDataSet(new DataSetDef(10, 64, 2));
			w.viewDataSetForm.setVisible(false);
		});
		click(find(vp.getMainPanel(), AbstractButton.class, "Volts"));
		click(find(vp.getMainPanel(), AbstractButton.class, "Overwrite plot"));
		click(vp.getPlotButton());
		waitFor("volts plot", () -> frame(PlotFrame.class, "SN42 2") != null);
		assertNull(frame(PlotFrame.class, "SN42 1"));
		data = ((ChartPanel) frame(PlotFrame.class, "SN42 2").getContentPane()).getChart().getXYPlot().getDataset();
		assertEquals(32, data.getItemCount(0));
		assertEquals(ch[0].getAIPrams().toVolts(DeviceStandIn.sample(1, 1, 14)), data.getYValue(0, 2), 1e-6);

		// Table in counts, its channel columns swapped by the user, saved as .csv as shown
		click(find(vp.getMainPanel(), AbstractButton.class, "Volts"));
		click(vp.getTableButton());
		waitFor("table", () -> frame(TableFrame.class, "Data Table") != null);
		TableFrame table = frame(TableFrame.class, "Data Table");
		onEdt(() -> find(table, JTable.class, null).moveColumn(2, 1));
		click(find(table, AbstractButton.class, "Save As..."));
		choose(new File(dir, "table"));
		StringBuilder csv = new StringBuilder("index, " + ch[1] + ", " + ch[0] + "\n");
		for (int r = 0; r < 32; ++r) {
			csv.append(r + ", " + DeviceStandIn.sample(1, 2, 10 + 2 * r) + ", " + DeviceStandIn.sample(1, 1, 10 + 2 * r) + "\n");
		}
		File csvFile = new File(dir, "table.csv");
		waitFor("csv", () -> csvFile.length() == csv.length());
		assertEquals(csv.toString(), new String(Files.readAllBytes(csvFile.toPath())));

		click(vp.getDCStatsButton());
		waitFor("dc stats", () -> frame(TableFrame.class, "DC Stats Table") != null);
		TableModel stats = find(frame(TableFrame.class, "DC Stats Table"), JTable.class, null).getModel();
		assertEquals(32.0, (Double) stats.getValueAt(0, 1), 0);
		assertEquals(ch[0].getAIPrams().toVolts(100), (Double) stats.getValueAt(1, 1), 1e-4);

		click(vp.getVoltsRangeButton());
		waitFor("volts range", () -> frame(TableFrame.class, "Input Voltage Calibration") != null);
		assertEquals(2, find(frame(TableFrame.class, "Input Voltage Calibration"), JTable.class, null).getRowCount());

		// Range 0..99, Save As into sequence directory 0002, then Save without sequence
		click(vp.getRangeButton());
		waitFor("save range form", () -> w.saveDataSetForm.isShowing());
		onEdt(() -> w.saveDataSetForm.setDataSet(new DataSetDef(0, 100, 1)));
		click(vp.getSaveAsButton());
		choose(new File(dir, "run"));
		for (Channel c : ch) {
			File f = new File(dir, "0002" + File.separator + "run" + c.makeIDString());
			waitFor("sequence save " + f, () -> f.length() == 200);
		}
		click(vp.getSaveInSequenceCheckBox());
		click(vp.getSaveButton());
		for (Channel c : ch) {
			File f = new File(dir, "run" + c.makeIDString());
			waitFor("save " + f, () -> f.length() == 200);
		}
	}
}
