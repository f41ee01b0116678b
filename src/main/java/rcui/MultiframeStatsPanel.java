package rcui;

import javax.swing.JPanel;

/** The streaming "MF Stats" tab. */
public class MultiframeStatsPanel extends JPanel {
	public static MultiframeStatsPanel createMultiframeStatsPanel() {
		return new MultiframeStatsPanel();
	}
}
