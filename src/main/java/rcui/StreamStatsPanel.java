package rcui;

import javax.swing.JPanel;

import dt100.StreamingAdapter;

/** The streaming "Stats" tab. */
public class StreamStatsPanel extends JPanel {
	public StreamingAdapter getStreamingAdapter() {
		return null;
	}
}
