package rcui;

import java.awt.Container;

import javax.swing.JPanel;

/** Signal generator form; subclasses send its commands. */
public class FungenForm {
	private JPanel mainPanel = new JPanel();

	protected void commitAction(String command) {
	}

	protected void cancel() {
	}

	public Container getMainPanel() {
		return mainPanel;
	}
}
