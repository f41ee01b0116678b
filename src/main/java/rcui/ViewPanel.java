package rcui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;

import resources.ResourceManager;
import ui.SaveableState;

/** The "View After" form: upload channel tree, plot/table/save controls and save-in-sequence options. */
public class ViewPanel implements SaveableState {
	private static ViewPanel instance = new ViewPanel();

	private JPanel mainPanel;
	private JTree channelTree;
	private JButton plotButton;
	private JButton rangeButton;
	private JButton timebaseButton;
	private JButton tableButton;
	private JButton dcStatsButton;
	private JButton saveButton;
	private JButton saveAsButton;
	private JButton voltsRangeButton;
	private JCheckBox voltsCheckBox;
	private JCheckBox fullScaleCheckBox;
	private JCheckBox overwriteCheckBox;
	private JTextField serialNum;
	private JCheckBox saveInSequenceCheckBox;
	private JSpinner sequenceNumber;

	private ViewPanel() {
		$$$setupUI$$$();
	}

	public static ViewPanel getInstance() {
		return instance;
	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	public JTree getChannelTree() {
		return channelTree;
	}

	public AbstractButton getPlotButton() {
		return plotButton;
	}

	public AbstractButton getRangeButton() {
		return rangeButton;
	}

	public AbstractButton getTimebaseButton() {
		return timebaseButton;
	}

	public AbstractButton getTableButton() {
		return tableButton;
	}

	public AbstractButton getDCStatsButton() {
		return dcStatsButton;
	}

	public AbstractButton getSaveButton() {
		return saveButton;
	}

	public AbstractButton getSaveAsButton() {
		return saveAsButton;
	}

	public AbstractButton getVoltsRangeButton() {
		return voltsRangeButton;
	}

	public AbstractButton getSaveInSequenceCheckBox() {
		return saveInSequenceCheckBox;
	}

	public Component getSequenceNumber() {
		return sequenceNumber;
	}

	public boolean isSequence() {
		return saveInSequenceCheckBox.isSelected();
	}

	/** the sequence subdirectory name: the sequence number, 4 digits at least */
	public String getSequence() {
		return String.format("%04d", (Integer) sequenceNumber.getValue());
	}

	/** next sequence number, when saving in sequence */
	public void updateSequence() {
		if (isSequence()) {
			sequenceNumber.setValue(sequenceNumber.getNextValue());
		}
	}

	public boolean isVoltsPlot() {
		return voltsCheckBox.isSelected();
	}

	public boolean isOverwritePlot() {
		return overwriteCheckBox.isSelected();
	}

	public boolean isFullScalePlot() {
		return fullScaleCheckBox.isSelected();
	}

	public String getSerialNumString() {
		return serialNum.getText();
	}

	public void onUploadStart() {
		mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void onUploadComplete() {
		mainPanel.setCursor(Cursor.getDefaultCursor());
	}

	public void register(ResourceManager rm) {
		rm.register(mainPanel, "viewPanel");
		rm.register(channelTree, "channelTree");
		rm.register(plotButton, "plotButton");
		rm.register(rangeButton, "rangeButton");
		rm.register(timebaseButton, "timebaseButton");
		rm.register(tableButton, "tableButton");
		rm.register(dcStatsButton, "dcStatsButton");
		rm.register(saveButton, "saveButton");
		rm.register(saveAsButton, "saveAsButton");
		rm.register(voltsRangeButton, "voltsRangeButton");
		rm.register(voltsCheckBox, "voltsCheckBox");
		rm.register(fullScaleCheckBox, "fullScaleCheckBox");
		rm.register(overwriteCheckBox, "overwriteCheckBox");
		rm.register(serialNum, "serialNum");
		rm.register(saveInSequenceCheckBox, "saveInSequenceCheckBox");
		rm.register(sequenceNumber, "sequenceNumber");
	}

	public void loadState(ObjectInputStream in) throws IOException, ClassNotFoundException {
		voltsCheckBox.setSelected((Boolean) in.readObject());
		fullScaleCheckBox.setSelected((Boolean) in.readObject());
		overwriteCheckBox.setSelected((Boolean) in.readObject());
		serialNum.setText((String) in.readObject());
		saveInSequenceCheckBox.setSelected((Boolean) in.readObject());
		sequenceNumber.setValue(in.readObject());
	}

	public void loadState(XMLDecoder decoder) {
		voltsCheckBox.setSelected((Boolean) decoder.readObject());
		fullScaleCheckBox.setSelected((Boolean) decoder.readObject());
		overwriteCheckBox.setSelected((Boolean) decoder.readObject());
		serialNum.setText((String) decoder.readObject());
		saveInSequenceCheckBox.setSelected((Boolean) decoder.readObject());
		sequenceNumber.setValue(decoder.readObject());
	}

	public void saveState(ObjectOutputStream out) throws IOException {
		out.writeObject(voltsCheckBox.isSelected());
		out.writeObject(fullScaleCheckBox.isSelected());
		out.writeObject(overwriteCheckBox.isSelected());
		out.writeObject(serialNum.getText());
		out.writeObject(saveInSequenceCheckBox.isSelected());
		out.writeObject(sequenceNumber.getValue());
	}

	public void saveState(XMLEncoder encoder) {
		encoder.writeObject(voltsCheckBox.isSelected());
		encoder.writeObject(fullScaleCheckBox.isSelected());
		encoder.writeObject(overwriteCheckBox.isSelected());
		encoder.writeObject(serialNum.getText());
		encoder.writeObject(saveInSequenceCheckBox.isSelected());
		encoder.writeObject(sequenceNumber.getValue());
	}

	private void createUIComponents() {
		sequenceNumber = new JSpinner(new SpinnerNumberModel(1, 0, 999999, 1));
		sequenceNumber.setEditor(new JSpinner.NumberEditor(sequenceNumber, "0000"));
		sequenceNumber.setEnabled(false);
	}

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		createUIComponents();
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
		final JScrollPane scrollPane1 = new JScrollPane();
		mainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(250, 300), null, 0, false));
		channelTree = new JTree();
		channelTree.setToolTipText("Select the channels to view or save");
		scrollPane1.setViewportView(channelTree);
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
		mainPanel.add(panel1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		final JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1));
		panel1.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		panel2.setBorder(BorderFactory.createTitledBorder("View"));
		plotButton = new JButton();
		plotButton.setText("Plot");
		panel2.add(plotButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		tableButton = new JButton();
		tableButton.setText("Table");
		panel2.add(tableButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		dcStatsButton = new JButton();
		dcStatsButton.setText("DC Stats");
		panel2.add(dcStatsButton, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		voltsRangeButton = new JButton();
		voltsRangeButton.setText("Volts Range");
		panel2.add(voltsRangeButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		timebaseButton = new JButton();
		timebaseButton.setText("Timebase");
		timebaseButton.setToolTipText("Start, length and stride of the samples to view");
		panel2.add(timebaseButton, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		voltsCheckBox = new JCheckBox();
		voltsCheckBox.setText("Volts");
		panel2.add(voltsCheckBox, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		fullScaleCheckBox = new JCheckBox();
		fullScaleCheckBox.setText("Full scale");
		panel2.add(fullScaleCheckBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		overwriteCheckBox = new JCheckBox();
		overwriteCheckBox.setText("Overwrite plot");
		panel2.add(overwriteCheckBox, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final JLabel label1 = new JLabel();
		label1.setText("Serial #");
		panel2.add(label1, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		serialNum = new JTextField();
		serialNum.setToolTipText("Shown in the plot title");
		panel2.add(serialNum, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(100, -1), null, 0, false));
		final JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
		panel1.add(panel3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
		panel3.setBorder(BorderFactory.createTitledBorder("Save"));
		saveButton = new JButton();
		saveButton.setText("Save");
		panel3.add(saveButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		saveAsButton = new JButton();
		saveAsButton.setText("Save As");
		panel3.add(saveAsButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		rangeButton = new JButton();
		rangeButton.setText("Range");
		rangeButton.setToolTipText("Start, length and stride of the samples to save");
		panel3.add(rangeButton, new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		saveInSequenceCheckBox = new JCheckBox();
		saveInSequenceCheckBox.setText("Save in sequence");
		saveInSequenceCheckBox.setToolTipText("Save into a numbered directory, the number advanced on each capture");
		panel3.add(saveInSequenceCheckBox, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		panel3.add(sequenceNumber, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		final Spacer spacer1 = new Spacer();
		panel1.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
	}

	/** @noinspection ALL */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}
}
