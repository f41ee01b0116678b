package rc;

import java.awt.Frame;

import javax.swing.JDialog;

/** Modal About box. */
public class JAboutDialog extends JDialog {
	public JAboutDialog(Frame owner) {
		super(owner);
	}
}
