package rcui;

import java.awt.Component;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

import resources.ResourceManager;
import ui.SaveableState;

/** The "View After" form: upload channel tree, plot/table/save controls and save-in-sequence options. */
public class ViewPanel implements SaveableState {
	private static ViewPanel instance = new ViewPanel();

	private JPanel mainPanel = new JPanel();
	private JTree channelTree = new JTree();
	private JButton plotButton = new JButton("Plot");
	private JButton rangeButton = new JButton("Range");
	private JButton timebaseButton = new JButton("Timebase");
	private JButton tableButton = new JButton("Table");
	private JButton dcStatsButton = new JButton("DC Stats");
	private JButton saveButton = new JButton("Save");
	private JButton saveAsButton = new JButton("Save As");
	private JButton voltsRangeButton = new JButton("Volts Range");
	private JCheckBox saveInSequenceCheckBox = new JCheckBox("Save in sequence");
	private JTextField sequenceNumber = new JTextField();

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
		return false;
	}

	public String getSequence() {
		return null;
	}

	public void updateSequence() {
	}

	public boolean isVoltsPlot() {
		return false;
	}

	public boolean isOverwritePlot() {
		return false;
	}

	public boolean isFullScalePlot() {
		return false;
	}

	public String getSerialNumString() {
		return null;
	}

	public void onUploadStart() {
	}

	public void onUploadComplete() {
	}

	public void register(ResourceManager rm) {
	}

	public void loadState(ObjectInputStream in) throws IOException, ClassNotFoundException {
	}

	public void loadState(XMLDecoder decoder) {
	}

	public void saveState(ObjectOutputStream out) throws IOException {
	}

	public void saveState(XMLEncoder encoder) {
	}
}
