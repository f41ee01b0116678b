package rcui;

import java.awt.Frame;

import javax.swing.ComboBoxModel;
import javax.swing.JDialog;

/** Dialog for the capture setup: pre/post samples, clock and trigger. */
public class ControlSetupDialog extends JDialog {
	public ControlSetupDialog(Frame owner) {
		super(owner);
	}

	public void onOkAction() {
	}

	public void onCancelAction() {
	}

	public void getData(ControlSetup data) {
	}

	public void setData(ControlSetup data) {
	}

	public void setPresamplesModel(ComboBoxModel model) {
	}

	public void setPostsamplesModel(ComboBoxModel model) {
	}

	public void setInternalclockModel(ComboBoxModel model) {
	}

	public void setTriggerModel(ComboBoxModel model) {
	}

	public void setExtClkSourceModel(ComboBoxModel model) {
	}
}
