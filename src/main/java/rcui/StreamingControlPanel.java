package rcui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.JTextComponent;

import debug.Debug;

import dt100.Dt100;
import dt100.FrameChannelAlgorithm;
import dt100.FrameChannelAlgorithmFactory;
import dt100.QueuedResultCallback;
import dt100.SparseChannelDef;
import dt100.StreamingController;
import resources.UiState;
import ui.SaveableState;

/** The streaming "Control" tab: starts and stops streaming, sets the save root and opens the monitors. */
public class StreamingControlPanel extends JPanel implements SaveableState {
	private static StreamingControlPanel instance = new StreamingControlPanel();

	/** absolute path chosen in the main window's save dialog; its directory is shown in rootDirectory */
	public String save_file;
	/** run at the end of every saved data set (pulse) while streaming; set by PulseProcessingInterface */
	public QueuedResultCallback endPulseCallback;

	private JSpinner stride;
	private JCheckBox meanCheckbox;
	private JComboBox channels;
	private JCheckBox mfCheckbox;
	private JCheckBox saveCheckbox;
	private JTextField rootDirectory;
	private JButton setRootButton;
	private JButton startButton;
	private JButton stopButton;
	private JTextField dvmChannels;
	private JButton dvmButton;
	private JButton dvmTableButton;
	private JButton dio6Button;
	private JButton dio32Button;
	private JTextField lastPulse;

	private Dt100 dt100 = Dt100.getInstance();
	private ShowsStatusMessage statusClient;
	/** Dt100rc, and the MF Stats panel */
	private final List<StreamingController> controllers = new ArrayList<StreamingController>();
	private boolean streaming;

	private StreamingControlPanel() {
		$$$setupUI$$$();
		startButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startStreaming();
			}
		});
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopStreaming();
			}
		});
		dvmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SparseChannelDef scd = getDvmChannels();
				for (int ic = 0; scd != null && ic != scd.getNumberOfChannels(); ++ic) {
					showMonitor(DvmFrame.instance("", scd.getChannelLut()[ic], getDvmAlgorithm()));
				}
			}
		});
		dvmTableButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SparseChannelDef scd = getDvmChannels();
				if (scd != null) {
					showMonitor(new DVMTableFrame("DVM Table " + scd,
							DVMReadout.buildDVMReadoutArray(scd), getDvmAlgorithm()));
				}
			}
		});
		dio6Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMonitor(DioMonitorFrame.getDIO6_instance("DIO6 Monitor"));
			}
		});
		dio32Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMonitor(DioMonitorFrame.getDIO32_instance("DIO32 Monitor"));
			}
		});
		// sets endPulseCallback; its lines come back through postOneSecondCommand
		new PulseProcessingInterface(this);
	}

	public static StreamingControlPanel getInstance() {
		return instance;
	}

	public static StreamingControlPanel createStreamingControlPanel() {
		return instance;
	}

	/** streaming goes through this dt100 (the one just loaded with the saved state) */
	public void setState(UiState uiState, Dt100 dt100) {
		this.dt100 = dt100;
	}

	public void registerStatusClient(ShowsStatusMessage client) {
		statusClient = client;
	}

	/** the controllers are told onStartStreaming / onStopStreaming, in the order they registered */
	public void registerStreamingController(StreamingController controller) {
		controllers.add(controller);
	}

	private void setStatus(String message) {
		if (statusClient != null) {
			statusClient.setStatusMessage(message);
		}
	}

	private void setStreaming(boolean streaming) {
		this.streaming = streaming;
		startButton.setEnabled(!streaming);
		stopButton.setEnabled(streaming);
	}

	/** save root with a trailing separator ("" = working directory), null when not saving */
	private String getSaveRoot() {
		if (!saveCheckbox.isSelected()) {
			return null;
		}
		String root = rootDirectory.getText().trim();
		if (root.length() > 0 && !root.endsWith(File.separator)) {
			root += File.separator;
		}
		return root;
	}

	private void startStreaming() {
		String save_root = getSaveRoot();
		setStreaming(true);
		for (StreamingController controller : controllers) {
			controller.onStartStreaming();
		}
		if (endPulseCallback != null) {
			dt100.addStreamingDatasetEndPulseCallback(endPulseCallback);
		}
		dt100.startStreaming(((Integer) stride.getValue()).intValue(), meanCheckbox.isSelected(),
				getStreamMaxChannels(), save_root);
		setStatus("Streaming " + getStreamMaxChannels() + " channels" +
				(save_root != null? " to \"" + save_root + "\"": ""));
	}

	/** stops streaming if it runs (also on capture abort) */
	public void stopStreaming() {
		if (!streaming) {
			return;
		}
		setStreaming(false);
		dt100.cancelStreaming();
		if (endPulseCallback != null) {
			dt100.removeStreamingDatasetEndPulseCallback(endPulseCallback);
		}
		for (StreamingController controller : controllers) {
			controller.onStopStreaming();
		}
		setStatus("Streaming stopped");
	}

	public int getStreamMaxChannels() {
		return ((Integer) channels.getSelectedItem()).intValue();
	}

	private SparseChannelDef getDvmChannels() {
		try {
			return new SparseChannelDef(dvmChannels.getText().trim());
		} catch (RuntimeException e) {
			setStatus("ERROR: bad DVM channel list \"" + dvmChannels.getText() + "\" (e.g. 1-4,7)");
			return null;
		}
	}

	/** the DVMs follow the View tab's volts option: volts, else raw hex */
	private FrameChannelAlgorithm getDvmAlgorithm() {
		return StreamPlotViewPanel.getInstance().showVolts()?
				FrameChannelAlgorithmFactory.createFilteredVoltsAlgorithm():
				FrameChannelAlgorithmFactory.createFilteredHexAlgorithm();
	}

	private void showMonitor(MonitorFrame frame) {
		StreamingView view = StreamPlotViewPanel.getInstance().view;
		if (view != null) {
			view.triggerStreamingMonitor(frame);
		}
	}

	public AbstractButton getMfCheckbox() {
		return mfCheckbox;
	}

	public JTextComponent getRootDirectory() {
		return rootDirectory;
	}

	public AbstractButton getSetRootButton() {
		return setRootButton;
	}

	/** shows the CSV line of the last pulse: FFID,DATE,TIME,RELTIME,RESULT,TV_SEC,ESOF,JIFFIES */
	public void postOneSecondCommand(String command) {
		Debug.println(command);
		lastPulse.setText(command);
	}

	/** the saved options, in a fixed order; the root directory is kept by the main window's paths */
	private Object[] getOptions() {
		return new Object[] { stride.getValue(), meanCheckbox.isSelected(), channels.getSelectedItem(),
				mfCheckbox.isSelected(), saveCheckbox.isSelected(), dvmChannels.getText() };
	}

	private void setOptions(Object[] options) {
		stride.setValue(options[0]);
		meanCheckbox.setSelected((Boolean) options[1]);
		channels.setSelectedItem(options[2]);
		mfCheckbox.setSelected((Boolean) options[3]);
		saveCheckbox.setSelected((Boolean) options[4]);
		dvmChannels.setText((String) options[5]);
	}

	public void loadState(ObjectInputStream in) throws IOException, ClassNotFoundException {
		setOptions((Object[]) in.readObject());
	}

	public void loadState(XMLDecoder decoder) {
		setOptions((Object[]) decoder.readObject());
	}

	public void saveState(ObjectOutputStream out) throws IOException {
		out.writeObject(getOptions());
	}

	public void saveState(XMLEncoder encoder) {
		encoder.writeObject(getOptions());
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1));
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(2, 6, new Insets(0, 0, 0, 0), -1, -1));
		add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		panel1.setBorder(BorderFactory.createTitledBorder("Stream"));
		final JLabel label1 = new JLabel();
		label1.setText("Stride");
		panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		stride = new JSpinner();
		stride.setModel(new SpinnerNumberModel(1, 1, 65536, 1));
		stride.setToolTipText("send every stride'th sample");
		panel1.add(stride, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(80, -1), null, 0, false));
		meanCheckbox = new JCheckBox();
		meanCheckbox.setText("Mean");
		meanCheckbox.setToolTipText("send the mean of each stride, not a single sample");
		panel1.add(meanCheckbox, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label2 = new JLabel();
		label2.setText("Channels");
		panel1.add(label2, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		channels = new JComboBox();
		final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
		defaultComboBoxModel1.addElement(2);
		defaultComboBoxModel1.addElement(4);
		defaultComboBoxModel1.addElement(8);
		defaultComboBoxModel1.addElement(16);
		defaultComboBoxModel1.addElement(32);
		defaultComboBoxModel1.addElement(64);
		defaultComboBoxModel1.addElement(96);
		channels.setModel(defaultComboBoxModel1);
		channels.setSelectedItem(16);
		channels.setToolTipText("number of channels streamed, from channel 1");
		panel1.add(channels, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		mfCheckbox = new JCheckBox();
		mfCheckbox.setText("Multi-frame");
		mfCheckbox.setToolTipText("streaming views show every frame of a burst, not only the last");
		panel1.add(mfCheckbox, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		startButton = new JButton();
		startButton.setText("Start");
		panel1.add(startButton, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		stopButton = new JButton();
		stopButton.setText("Stop");
		stopButton.setEnabled(false);
		panel1.add(stopButton, new GridConstraints(1, 3, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
		add(panel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		panel2.setBorder(BorderFactory.createTitledBorder("Save"));
		saveCheckbox = new JCheckBox();
		saveCheckbox.setText("Save to root");
		saveCheckbox.setToolTipText("write a file per frame, in a directory per second, under the root");
		panel2.add(saveCheckbox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		rootDirectory = new JTextField();
		panel2.add(rootDirectory, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(250, -1), null, 0, false));
		setRootButton = new JButton();
		setRootButton.setText("Set Root...");
		panel2.add(setRootButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayoutManager(1, 6, new Insets(0, 0, 0, 0), -1, -1));
		add(panel3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		panel3.setBorder(BorderFactory.createTitledBorder("Monitors"));
		final JLabel label3 = new JLabel();
		label3.setText("DVM channels");
		panel3.add(label3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		dvmChannels = new JTextField();
		dvmChannels.setText("1-4");
		dvmChannels.setToolTipText("channel list, e.g. 1-4,7");
		panel3.add(dvmChannels, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null, 0, false));
		dvmButton = new JButton();
		dvmButton.setText("DVM");
		panel3.add(dvmButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		dvmTableButton = new JButton();
		dvmTableButton.setText("DVM Table");
		panel3.add(dvmTableButton, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		dio6Button = new JButton();
		dio6Button.setText("DIO6");
		panel3.add(dio6Button, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		dio32Button = new JButton();
		dio32Button.setText("DIO32");
		panel3.add(dio32Button, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JPanel panel4 = new JPanel();
		panel4.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
		add(panel4, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		final JLabel label4 = new JLabel();
		label4.setText("Last pulse");
		panel4.add(label4, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		lastPulse = new JTextField();
		lastPulse.setEditable(false);
		lastPulse.setToolTipText("FFID,DATE,TIME,RELTIME,RESULT,TV_SEC,ESOF,JIFFIES of the last saved pulse");
		panel4.add(lastPulse, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(250, -1), null, 0, false));
		final Spacer spacer1 = new Spacer();
		add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
	}
}
