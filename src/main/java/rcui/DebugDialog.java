package rcui;

import java.awt.Frame;

import javax.swing.JDialog;

/** Non-modal debug window. */
public class DebugDialog extends JDialog {
	public DebugDialog(Frame owner, String title) {
		super(owner, title);
	}
}
