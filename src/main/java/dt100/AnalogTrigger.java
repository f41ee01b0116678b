package dt100;

import java.io.Serializable;

/**
 * Threshold trigger settings of one channel.
 */
public class AnalogTrigger implements Serializable {

	public String getP1() {
		return null; // TODO
	}

	public String getP2() {
		return null; // TODO
	}

	public boolean isEnabled() {
		return false; // TODO
	}

	public Transaction newTransaction(Channel channel) {
		return null; // TODO
	}
}
