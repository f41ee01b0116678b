/*
 * Builds the signal generator panel, and getMainPanel hands it out for embedding. Apply reads the
 * fields and sends five commands through commitAction, always in the same order. The base
 * commitAction and cancel are empty, so the form does nothing until a subclass overrides them. The
 * setup must run before the listeners are attached, because it creates the buttons.
 */
package rcui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Signal generator form. Apply passes the generator commands for the chosen channel to
 * commitAction, one at a time: "set ch wave w", "set ch freq f", "set ch ampl a",
 * "set ch offset o", "output ch on|off". Cancel calls cancel().
 */
public class FungenForm {
	static final String[] WAVES = { "sine", "square", "triangle", "dc" };

	private JPanel mainPanel;
	JSpinner channel;
	JComboBox wave;
	JTextField freq;
	JTextField ampl;
	JTextField offset;
	JCheckBox output;
	JButton applyButton;
	JButton cancelButton;

	public FungenForm() {
		// applyButton and cancelButton exist only after this call.
		$$$setupUI$$$();
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
	}

	private void apply() {
		// The spinner holds an Integer, so ch is text such as "3".
		String ch = channel.getValue().toString();
		// With channel 2, sine, 1000, 1, 0 and output unchecked, the commands are "set 2 wave
		// sine", "set 2 freq 1000", "set 2 ampl 1", "set 2 offset 0" and "output 2 off".
		commitAction("set " + ch + " wave " + wave.getSelectedItem());
		// Text is trimmed but not checked: an empty field sends "set 2 freq ".
		commitAction("set " + ch + " freq " + freq.getText().trim());
		commitAction("set " + ch + " ampl " + ampl.getText().trim());
		commitAction("set " + ch + " offset " + offset.getText().trim());
		// The output switch always comes after the four settings.
		commitAction("output " + ch + (output.isSelected() ? " on" : " off"));
	}

	/**
	 * Empty here, so Apply sends nothing unless this is overridden.
	 */
	protected void commitAction(String command) {
	}

	protected void cancel() {
	}

	public Container getMainPanel() {
		return mainPanel;
	}

	private void $$$setupUI$$$() {
		mainPanel = new JPanel();
		// The seven rows are: five labelled fields in rows 0..4, the checkbox in row 5 and the
		// buttons in row 6.
		mainPanel.setLayout(new GridLayoutManager(7, 2, new Insets(8, 8, 8, 8), -1, -1));
		mainPanel.setBorder(BorderFactory.createTitledBorder("Signal Generator"));
		addLabel("Channel", 0);
		// The channel ranges from 1 to 16 and starts at 1.
		channel = new JSpinner(new SpinnerNumberModel(1, 1, 16, 1));
		addField(channel, 0);
		addLabel("Waveform", 1);
		wave = new JComboBox(WAVES);
		addField(wave, 1);
		addLabel("Frequency [Hz]", 2);
		freq = new JTextField("1000");
		addField(freq, 2);
		addLabel("Amplitude [V]", 3);
		ampl = new JTextField("1");
		addField(ampl, 3);
		addLabel("Offset [V]", 4);
		offset = new JTextField("0");
		addField(offset, 4);
		output = new JCheckBox();
		output.setText("Output On");
		// The checkbox sits in column 1 with no label beside it.
		addField(output, 5);
		applyButton = new JButton();
		applyButton.setText("Apply");
		mainPanel.add(applyButton, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		cancelButton = new JButton();
		cancelButton.setText("Cancel");
		mainPanel.add(cancelButton, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
	}

	private void addLabel(String text, int row) {
		final JLabel label = new JLabel();
		label.setText(text);
		mainPanel.add(label, new GridConstraints(row, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
	}

	private void addField(java.awt.Component field, int row) {
		// Fields go in column 1 with a preferred width of 120 and grow horizontally.
		mainPanel.add(field, new GridConstraints(row, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(120, -1), null, 0, false));
	}
}
