package dt100;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table of streamed frames: a row per subframe, a column per channel.
 */
public class StreamDataModel extends AbstractTableModel {

	protected StreamFrame[] streamFrames;
	protected int maxchan;

	StreamDataModel(StreamFrame[] frames, int maxframes, int maxchan) {
		this.streamFrames = frames;
		this.maxchan = maxchan;
		// TODO streaming
	}

	StreamDataModel(StreamDataModel peer) {
		this(peer.streamFrames, 0, peer.maxchan); // TODO streaming
	}

	int getFrameDataPoint(int row, int col) {
		return 0; // TODO streaming
	}

	public int getRowCount() {
		return 0; // TODO streaming
	}

	public int getColumnCount() {
		return 0; // TODO streaming
	}

	public Object getValueAt(int row, int col) {
		return null; // TODO streaming
	}

	public static TableModel instantiate(StreamFrame[] frames, int frameCount,
			SparseChannelDef scd, int sflags, boolean volts) {
		return null; // TODO streaming
	}

	public static TableModel instantiatePeak(StreamFrame[] frames, int frameCount,
			SparseChannelDef scd, int sflags, boolean volts) {
		return null; // TODO streaming
	}
}
