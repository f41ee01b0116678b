package rcui;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JPanel;

import dt100.Dt100;
import resources.UiState;
import ui.SaveableState;

/** The streaming "View" tab: opens streaming tables, plots and monitors and holds their display options. */
public class StreamPlotViewPanel extends JPanel implements SaveableState {
	private static StreamPlotViewPanel instance = new StreamPlotViewPanel();

	public static StreamPlotViewPanel getInstance() {
		return instance;
	}

	public static StreamPlotViewPanel createStreamPlotViewPanel() {
		return instance;
	}

	public void setState(UiState uiState, Dt100 dt100) {
	}

	public void registerView(StreamingView view) {
	}

	public boolean isAuto() {
		return false;
	}

	public boolean showTag() {
		return false;
	}

	public boolean showVolts() {
		return false;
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
