/*
 * Maps streamed frames onto a flat Swing table in which rows run through the subframes of every
 * frame in turn. instantiate first reduces the frames to all of the burst or just its last frame,
 * then picks a raw or volts model. Sparse channel selections are wrapped in a
 * SparseStreamDataModel over the dense model. instantiatePeak follows the same selection but
 * builds peak models over the channel span instead.
 */
package dt100;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table of streamed frames: a row per subframe (64 per frame), a column per channel
 * (column c = channel c+1), and with show_tags a last column holding the tag byte of the row.
 */
public class StreamDataModel extends AbstractTableModel {

	/** sflags: 1 no tags, 2 show tags, 4 multiframe (all frames of the burst, else the last) */
	static final int SHOW_TAGS = 2;
	static final int MULTIFRAME = 4;

	protected StreamFrame[] streamFrames;
	protected int maxchan;
	protected int nframes;
	protected boolean show_tags;

	StreamDataModel(StreamFrame[] frames, int maxframes, int maxchan) {
		this.streamFrames = frames;
		this.maxchan = maxchan;
		// The frame count is capped by the array length.
		this.nframes = Math.min(maxframes, frames.length);
	}

	StreamDataModel(StreamDataModel peer) {
		this(peer.streamFrames, peer.nframes, peer.maxchan);
		// Copying from a peer keeps the same frames and tag setting.
		show_tags = peer.show_tags;
	}

	int getFrameDataPoint(int row, int col) {
		// With 64 subframes, row 130 is frame 2, subframe 2. Channels are 1-based in the frame,
		// hence col+1.
		return streamFrames[row/StreamFrame.SUBFRAMES].getDataPoint(row%StreamFrame.SUBFRAMES, col+1);
	}

	public int getRowCount() {
		return nframes*StreamFrame.SUBFRAMES;
	}

	public int getColumnCount() {
		return show_tags? maxchan+1: maxchan;
	}

	public Object getValueAt(int row, int col) {
		// Column maxchan is the tag column; it exists only when show_tags adds it.
		if (col == maxchan) {
			return new Integer(streamFrames[row/StreamFrame.SUBFRAMES].tag[row%StreamFrame.SUBFRAMES]&0xff);
		}
		return new Integer(getFrameDataPoint(row, col));
	}

	public Class getColumnClass(int col) {
		return Integer.class;
	}

	public String getColumnName(int col) {
		return col == maxchan? "tag": "CH" + (col+1);
	}

	/**
	 * the frames the model shows: all frameCount frames if multiframe, else the last one.
	 */
	private static StreamFrame[] select(StreamFrame[] frames, int frameCount, int sflags) {
		if ((sflags&MULTIFRAME) != 0) {
			// Keeps the first frameCount frames of the burst.
			return Arrays.copyOf(frames, frameCount);
		}
		// frameCount must be at least 1, or the index becomes -1.
		return new StreamFrame[] { frames[frameCount-1] };
	}

	/**
	 * Model of channels 1..last of scd (in volts when volts and the frames have a board), shown
	 * through a SparseStreamDataModel of the scd channels; scd null shows every channel of the
	 * frames, plus the tag column if sflags asks for tags (raw values only).
	 */
	public static TableModel instantiate(StreamFrame[] frames, int frameCount,
			SparseChannelDef scd, int sflags, boolean volts) {
		frames = select(frames, frameCount, sflags);
		// Without scd, the channel count of the first frame is used.
		int maxchan = scd != null? scd.getLastChannel(): frames[0].nchannels;
		StreamDataModel model;
		if (volts && frames[0].board != null) {
			// The volts branch never sets show_tags, so tags appear only with raw values.
			model = new VoltsStreamDataModel(frames, frames.length, maxchan);
		} else {
			model = new StreamDataModel(frames, frames.length, maxchan);
			model.show_tags = (sflags&SHOW_TAGS) != 0;
		}
		return scd != null? new SparseStreamDataModel(scd, model): model;
	}

	/**
	 * Peak model: row = channel 1..last of scd, columns negative and positive peak.
	 */
	public static TableModel instantiatePeak(StreamFrame[] frames, int frameCount,
			SparseChannelDef scd, int sflags, boolean volts) {
		frames = select(frames, frameCount, sflags);
		if (volts && frames[0].board != null) {
			// scd must be non-null here, since its channel span sizes the model.
			return new StreamPeakVoltsDataModel(frames, frames.length, scd.getLastChannel(), scd.getFirstChannel());
		}
		return new StreamPeakDataModel(frames, frames.length, scd.getLastChannel(), scd.getFirstChannel());
	}
}
