/*
 * Static accessors that decode fields of a StreamFrame tag by fixed byte offset.
 */
package dt100;

/**
 * Reads the per-frame tag that rides in the subframe headers of a StreamFrame.
 * Tag layout, little-endian int32: 0 PulseNum, 4 TV_Sec, 8 ESOF, 12 Jiffies, 16 DIO32.
 */
public class Dt100StreamFrame {

	public static long TV_Sec(StreamFrame sf) {
		// Masked to an unsigned value: an int of -1 becomes 4294967295.
		return sf.getTagInt(4) & 0xffffffffL;
	}

	public static int PulseNum(StreamFrame sf) {
		return sf.getTagInt(0);
	}

	public static int ESOF(StreamFrame sf) {
		return sf.getTagInt(8);
	}

	public static int Jiffies(StreamFrame sf) {
		return sf.getTagInt(12);
	}
}
