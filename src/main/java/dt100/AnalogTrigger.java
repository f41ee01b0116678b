/*
 * Serializable per-channel threshold settings whose two parameters become a single set command for
 * the host.
 */
package dt100;

import java.io.Serializable;

/**
 * Threshold trigger settings of one channel: two threshold parameters, "-" for none.
 */
public class AnalogTrigger implements Serializable {

	/**
	 * Unset parameters keep "-" and are sent literally in the command.
	 */
	private String p1 = "-";
	private String p2 = "-";
	private boolean enabled;

	public String getP1() {
		return p1;
	}

	public String getP2() {
		return p2;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** "setAnalogThreshold ch p1 p2" */
	public Transaction newTransaction(Channel channel) {
		// For example, channel 5 with p1 "1" and p2 "2" gives "setAnalogThreshold 5 1 2". Only the
		// channel number within its board is sent, and the enabled flag is not part of the
		// command.
		return new SetTransaction("setAnalogThreshold " + channel.channel() + " " + getP1() + " " + getP2());
	}
}
