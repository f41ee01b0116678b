/*
 * Collects the 64 subframes of one streamed frame, in order, and leaves the decoding of samples to
 * the subclass that getNewStreamFrame picks. Each call to appendSubframe checks the subframe's
 * header index against isubframe. It then records where the subframe starts in raw_buf and copies
 * its header high byte into tag. The frame is complete once isubframe reaches 64. getTagInt,
 * getDIO32 and getDIO then read fields out of the assembled tag.
 */
package dt100;

import debug.Debug;

/**
 * One streamed frame: 64 subframes, each a 2-byte header and one sample per channel.
 * The header low byte is the subframe index, the high byte is byte i of the 64-byte frame tag.
 */
public abstract class StreamFrame {

	static final int SUBFRAMES = 64;

	Board board;
	int nchannels;
	byte[] raw_buf;
	/**
	 * raw_offsets[i] is where subframe i starts in raw_buf. raw_buf keeps whichever buffer came
	 * with the most recent subframe.
	 */
	int[] raw_offsets = new int[SUBFRAMES];
	int[] channel_lut;
	/**
	 * This is the index of the next expected subframe, and also the count taken so far. 64 means
	 * complete.
	 */
	int isubframe;
	byte[] tag = new byte[SUBFRAMES];
	String sink_ident;

	protected StreamFrame(Board board, int nchannels) {
		this.board = board;
		this.nchannels = nchannels;
		// logical channels are 1-based: lut[ch] = ch-1
		channel_lut = new int[nchannels+1];
		for (int ch = 1; ch <= nchannels; ch++) {
			channel_lut[ch] = ch-1;
		}
	}

	/**
	 * Picks the frame type by the board's sample size: 4 bytes Ints, 3 bytes 24B, else Shorts.
	 */
	static StreamFrame getNewStreamFrame(Board board, int nchannels) {
		// A null board counts as sample size 2, so it gets a StreamFrameShorts.
		switch (board == null? 2: board.getSampleSize()) {
		case 4:
			return new StreamFrameInts(board, nchannels);
		case 3:
			return new StreamFrame24B(board, nchannels);
		default:
			return new StreamFrameShorts(board, nchannels);
		}
	}

	public abstract int subFrameLen();

	public abstract void onCompletion();

	public abstract int getDataPoint(int subframe, int channel);

	public boolean isComplete() {
		return isubframe == SUBFRAMES;
	}

	/**
	 * Takes the subframe at buf[offset] if its header index is the next expected one.
	 * Out of step: rejected (-1) and the frame restarts at subframe 0.
	 */
	public int appendSubframe(byte[] buf, int offset, int len) {
		// Suppose isubframe is 5 and the header holds 7: the frame resets to 0 and returns -1. A
		// header of 0 at that point is also rejected, not taken as a new start, so the next
		// accepted subframe must be another index 0.
		if ((buf[offset]&0xff) != isubframe) {
			Debug.println(2, "subframe out of step: expected " + isubframe + " got " + (buf[offset]&0xff));
			isubframe = 0;
			return -1;
		}
		raw_buf = buf;
		raw_offsets[isubframe] = offset;
		tag[isubframe] = buf[offset+1];
		// Returns the index just stored, then advances. After index 63 isubframe is 64, so any
		// later subframe fails the check unless its header is 64.
		return isubframe++;
	}

	public void setSinkIdent(String ident) {
		sink_ident = ident;
	}

	/**
	 * A frame cut short by a stop is not accepted.
	 */
	public boolean isFrame_accepted() {
		return isComplete();
	}

	/** little-endian int32 of the tag at byte offset */
	int getTagInt(int offset) {
		// If tag bytes 16..19 are 0x01, 0x02, 0x00, 0x00, the result is 0x0201.
		return (tag[offset]&0xff) | (tag[offset+1]&0xff)<<8 |
			(tag[offset+2]&0xff)<<16 | (tag[offset+3]&0xff)<<24;
	}

	public int getDIO() {
		// Keeps the low six bits of the tag word at byte 16: 0x0201 & 0x3f = 1.
		return getDIO32() & 0x3f;
	}

	public int getDIO32() {
		// The full 32-bit word from tag bytes 16..19.
		return getTagInt(16);
	}
}
