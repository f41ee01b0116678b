/*
 * A non-modal dialog whose spinner starts at the current debug level. Each change takes effect at
 * once, with no apply step.
 */
package rcui;

import debug.Debug;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Non-modal debug window: sets the debug level of debug.Debug. */
public class DebugDialog extends JDialog {
	/**
	 * SpinnerNumberModel throws IllegalArgumentException if the current level lies outside 0..9.
	 */
	final JSpinner level = new JSpinner(new SpinnerNumberModel(Debug.getDebug_level(), 0, 9, 1));
	final JButton close = new JButton("Close");

	public DebugDialog(Frame owner, String title) {
		// Passing no modal flag leaves the dialog non-modal.
		super(owner, title);
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(new JLabel("Debug level"));
		getContentPane().add(level);
		getContentPane().add(close);
		level.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Every step of the spinner calls setDebugLevel immediately.
				Debug.setDebugLevel(((Number) level.getValue()).intValue());
			}
		});
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}
}
