package dt100;

import java.io.Serializable;

/**
 * One acquisition board of the host.
 */
public class Board implements Serializable {

	public AnalogPrams getAIPrams() {
		return null; // TODO
	}

	public AnalogPrams getAIPrams(int channel) {
		return null; // TODO
	}

	public Channel getChannel(int index) {
		return null; // TODO
	}

	public String getModel() {
		return null; // TODO
	}

	public int getSlot() {
		return 0; // TODO
	}

	public int getBoard() {
		return 0; // TODO
	}

	public ResultCallback newPerChannelRangeCallback() {
		return null; // TODO
	}
}
