package rcui;

/** Signal-conditioning setting of one channel: gains and excitation voltage. */
public class SC_ChannelDef {
	public int getChannel() {
		return 0;
	}

	public int getG1() {
		return 0;
	}

	public int getG2() {
		return 0;
	}

	public double getV_EX() {
		return 0;
	}
}
