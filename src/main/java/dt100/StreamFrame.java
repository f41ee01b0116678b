package dt100;

/**
 * One streamed frame: 64 subframes, each a 2-byte header and one sample per channel.
 */
public abstract class StreamFrame {

	Board board;
	int nchannels;
	byte[] raw_buf;
	int[] raw_offsets = new int[64];
	int[] channel_lut;
	int isubframe;

	protected StreamFrame(Board board, int nchannels) {
		this.board = board;
		this.nchannels = nchannels;
	}

	static StreamFrame getNewStreamFrame(Board board, int nchannels) {
		return new StreamFrameShorts(board, nchannels); // TODO streaming
	}

	public abstract int subFrameLen();

	public abstract void onCompletion();

	public abstract int getDataPoint(int subframe, int channel);

	public boolean isComplete() {
		return false; // TODO streaming
	}

	public int appendSubframe(byte[] buf, int offset, int len) {
		return -1; // TODO streaming
	}

	public void setSinkIdent(String ident) {
		// TODO streaming
	}

	public boolean isFrame_accepted() {
		return false; // TODO streaming
	}

	public int getDIO() {
		return 0; // TODO streaming
	}

	public int getDIO32() {
		return 0; // TODO streaming
	}
}
