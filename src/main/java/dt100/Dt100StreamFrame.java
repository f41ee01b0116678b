package dt100;

/**
 * Reads the per-frame tag that rides in the subframe headers of a StreamFrame.
 */
public class Dt100StreamFrame {

	public static long TV_Sec(StreamFrame sf) {
		return 0; // TODO streaming
	}

	public static int PulseNum(StreamFrame sf) {
		return 0; // TODO streaming
	}

	public static int ESOF(StreamFrame sf) {
		return 0; // TODO streaming
	}

	public static int Jiffies(StreamFrame sf) {
		return 0; // TODO streaming
	}
}
