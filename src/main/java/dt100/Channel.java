package dt100;

import java.io.Serializable;

/**
 * One input channel of a board.
 */
public class Channel implements Serializable {

	public int makeID() {
		return 0; // TODO
	}

	public String makeIDString() {
		return null; // TODO
	}

	public Board board() {
		return null; // TODO
	}

	public int channel() {
		return 0; // TODO
	}

	public boolean isMasked() {
		return false; // TODO
	}

	public void setMasked(boolean masked) {
		// TODO
	}

	public boolean isUploading() {
		return false; // TODO
	}

	public void setUploading() {
		// TODO
	}

	public void setNumSamples(int nsamples) {
		// TODO
	}

	public AnalogPrams getAIPrams() {
		return null; // TODO
	}

	public AnalogTrigger getAnalogTrigger() {
		return null; // TODO
	}
}
