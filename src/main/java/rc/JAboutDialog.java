/*
 * A modal About dialog: icon on the left, fixed text in the centre, and an OK button that closes
 * it.
 */
package rc;

import images.Images;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** Modal About box: what the program says of itself at start up. */
public class JAboutDialog extends JDialog {
	static final String TEXT =
		"dt100rc - dt100 Networked Data Acquisition System remote control\n\n" +
		"dt100rc copyright (C) 2000-2002 Sample Devices Co www.sample-devices.example\n" +
		"DTACQ_RELEASE_STRING dt100rc_acq32_10408162041_01_75\n" +
		"RC_BUILD_NUMBER      B5474";

	final JButton ok = new JButton("OK");

	public JAboutDialog(Frame owner) {
		// Because the dialog is modal, setVisible(true) blocks until the dialog closes.
		super(owner, "About dt100rc", true);
		JTextArea text = new JTextArea(TEXT);
		text.setEditable(false);
		// Read-only and transparent, the multi-line text area looks like a label.
		text.setOpaque(false);
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(new JLabel(Images.aboutIcon), BorderLayout.WEST);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposing ends the modal wait, so the caller's setVisible returns.
				dispose();
			}
		});
		pack();
		// The dialog is centred on its owner, or on the screen when owner is null.
		setLocationRelativeTo(owner);
	}
}
