package rcui;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import dt100.Dt100;
import dt100.QueuedResultCallback;
import dt100.StreamingController;
import resources.UiState;
import ui.SaveableState;

/** The streaming "Control" tab: starts and stops streaming and sets the save root. */
public class StreamingControlPanel extends JPanel implements SaveableState {
	private static StreamingControlPanel instance = new StreamingControlPanel();

	public String save_file;
	public QueuedResultCallback endPulseCallback;

	private JCheckBox mfCheckbox = new JCheckBox("Multi-frame");
	private JTextField rootDirectory = new JTextField();
	private JButton setRootButton = new JButton("Set Root");

	public static StreamingControlPanel getInstance() {
		return instance;
	}

	public static StreamingControlPanel createStreamingControlPanel() {
		return instance;
	}

	public void setState(UiState uiState, Dt100 dt100) {
	}

	public void registerStatusClient(ShowsStatusMessage client) {
	}

	public void registerStreamingController(StreamingController controller) {
	}

	public void stopStreaming() {
	}

	public int getStreamMaxChannels() {
		return 0;
	}

	public AbstractButton getMfCheckbox() {
		return mfCheckbox;
	}

	public JTextComponent getRootDirectory() {
		return rootDirectory;
	}

	public AbstractButton getSetRootButton() {
		return setRootButton;
	}

	public void postOneSecondCommand(String command) {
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
