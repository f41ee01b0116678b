package rcui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The config tab form: config tree scroll pane and the configuration buttons. */
public class ConfigPanelForm {
	private JPanel mainPanel = new JPanel();
	private JScrollPane scrollPane = new JScrollPane();
	private JButton signalConditioningButton = new JButton("Signal Conditioning");
	private JButton analogTriggerButton = new JButton("Analog Trigger");
	private JButton digitalTriggerButton = new JButton("Digital Trigger");
	private JButton signalGeneratorButton = new JButton("Signal Generator");
	private JButton RTMAO1610VButton = new JButton("RTM-AO16 10V");
	private JButton RTMAO161VButton = new JButton("RTM-AO16 1V");
	private JButton m5OffsetButton = new JButton("M5 Offset");
	private JButton RTMDDSConfigButton = new JButton("RTM-DDS Config");
	private JButton configRTMDDS_ACT = new JButton("RTM-DDS ACT");
	private JButton commitButton = new JButton("Commit");
	private JButton defaultButton = new JButton("Default");

	public JButton getSignalConditioningButton() {
		return signalConditioningButton;
	}

	public JButton getAnalogTriggerButton() {
		return analogTriggerButton;
	}

	public JButton getDigitalTriggerButton() {
		return digitalTriggerButton;
	}

	public JButton getSignalGeneratorButton() {
		return signalGeneratorButton;
	}

	public JButton getRTMAO1610VButton() {
		return RTMAO1610VButton;
	}

	public JButton getRTMAO161VButton() {
		return RTMAO161VButton;
	}

	public JButton getM5OffsetButton() {
		return m5OffsetButton;
	}

	public JButton getRTMDDSConfigButton() {
		return RTMDDSConfigButton;
	}

	public JButton getConfigRTMDDS_ACT() {
		return configRTMDDS_ACT;
	}

	public JButton getCommitButton() {
		return commitButton;
	}

	public JButton getDefaultButton() {
		return defaultButton;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	public Component getMainPanel() {
		return mainPanel;
	}
}
