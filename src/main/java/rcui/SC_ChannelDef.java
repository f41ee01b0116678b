/*
 * Holds one channel's conditioning settings; the channel number is fixed at construction, while
 * the package's table model writes the other fields directly.
 */
package rcui;

/** Signal-conditioning setting of one channel: gains G1, G2 and excitation voltage V_EX. */
public class SC_ChannelDef {
	private final int channel;
	int g1 = 1;
	int g2 = 1;
	/**
	 * Starts at 0.0, while both gains start at 1.
	 */
	double v_ex;

	SC_ChannelDef(int channel) {
		this.channel = channel;
	}

	public int getChannel() {
		return channel;
	}

	public int getG1() {
		return g1;
	}

	public int getG2() {
		return g2;
	}

	public double getV_EX() {
		return v_ex;
	}
}
