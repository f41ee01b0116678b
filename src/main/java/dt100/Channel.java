/*
 * Holds one channel's upload flag, sample count, mask flag and its own trigger settings. The
 * channel's range stays in its Board and is fetched by channel number. makeID and makeIDString
 * derive identifiers from the board and channel numbers.
 */
package dt100;

import java.io.Serializable;

/**
 * One input channel of a board; channel() is 1-based within the board.
 */
public class Channel implements Serializable {

	private final Board board;
	private final int channel;
	private boolean masked;
	/**
	 * Package-private: only setUploading sets it here, and Dt100.getData clears it when the upload
	 * completes.
	 */
	boolean uploading;
	private int nsamples;
	private final AnalogTrigger trigger = new AnalogTrigger();

	Channel(Board board, int channel) {
		this.board = board;
		this.channel = channel;
	}

	/** sort key: board*1000 + channel */
	public int makeID() {
		// Board 2, channel 7 gives 2007. IDs stay distinct only while channel numbers are below
		// 1000.
		return board.getBoard() * 1000 + channel;
	}

	/** eg B1.CH01 */
	public String makeIDString() {
		// Channels below 10 get a zero pad, as in B2.CH07; channel 100 gives B2.CH100.
		return "B" + board.getBoard() + ".CH" + (channel < 10 ? "0" : "") + channel;
	}

	public Board board() {
		return board;
	}

	public int channel() {
		return channel;
	}

	public boolean isMasked() {
		return masked;
	}

	public void setMasked(boolean masked) {
		this.masked = masked;
	}

	public boolean isUploading() {
		return uploading;
	}

	public void setUploading() {
		uploading = true;
	}

	public int getNumSamples() {
		return nsamples;
	}

	public void setNumSamples(int nsamples) {
		this.nsamples = nsamples;
	}

	public AnalogPrams getAIPrams() {
		return board.getAIPrams(channel);
	}

	public AnalogTrigger getAnalogTrigger() {
		return trigger;
	}

	public String toString() {
		return makeIDString();
	}
}
