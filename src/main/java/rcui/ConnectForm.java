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
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import ui.SaveableState;

/** The "Connect" tab form: target host, connect/shutdown buttons and the connection log. */
public class ConnectForm implements SaveableState {
	private JPanel panel = new JPanel();
	private JPanel logoPanel = new JPanel();
	private JComboBox targetHostname = new JComboBox();
	private JButton connectButton = new JButton("Connect");
	private JButton shutdownButton = new JButton("Shutdown");
	private JCheckBox viewDetailsCheckbox = new JCheckBox("View details");
	private JTextArea textConnectionDetail = new JTextArea();

	public JComboBox getTargetHostname() {
		return targetHostname;
	}

	public AbstractButton getConnectButton() {
		return connectButton;
	}

	public JButton getShutdownButton() {
		return shutdownButton;
	}

	public Component getPanel() {
		return panel;
	}

	public AbstractButton getViewDetailsCheckbox() {
		return viewDetailsCheckbox;
	}

	public JTextArea getTextConnectionDetail() {
		return textConnectionDetail;
	}

	public Component getLogoPanel() {
		return logoPanel;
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
