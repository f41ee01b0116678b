/*
 * A combo box chooses one of the DI0..DI5 sources. onCommit sends the choice to the master board
 * as a user transaction.
 */
package rcui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import dt100.Dt100;
import dt100.GetTransaction;

import talnerix.FrameWithModel;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Digital trigger selection: Commit sends "setDigitalTrigger <source>" to the master board.
 */
public class DigitalTriggerFrame extends FrameWithModel {
	static final String[] SOURCES = { "DI0", "DI1", "DI2", "DI3", "DI4", "DI5" };

	private JPanel mainPanel;
	JComboBox triggerSource;

	public DigitalTriggerFrame() {
		// This must run first, because it creates mainPanel and triggerSource.
		$$$setupUI$$$();
		setTitle("dt100 Digital Trigger Selection");
		setContentPane(mainPanel);
		pack();
	}

	protected void onCommit() {
		// Choosing "DI3" sends "setDigitalTrigger DI3".
		Dt100.getInstance().execMasterTransaction(GetTransaction.userTransaction(
				"setDigitalTrigger " + triggerSource.getSelectedItem(), null));
	}

	private void $$$setupUI$$$() {
		mainPanel = new JPanel();
		// The grid has one row and two columns, with 8-pixel insets.
		mainPanel.setLayout(new GridLayoutManager(1, 2, new Insets(8, 8, 8, 8), -1, -1));
		mainPanel.setBorder(BorderFactory.createTitledBorder("Digital Trigger"));
		final JLabel label1 = new JLabel();
		label1.setText("Trigger Source");
		mainPanel.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
		triggerSource = new JComboBox(SOURCES);
		// The combo box grows horizontally, while the label keeps a fixed size.
		mainPanel.add(triggerSource, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
	}
}
