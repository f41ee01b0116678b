/*
 * JavaBean holding the host name and internal clock rate that Dt100 keeps as its persisted
 * settings. The host name is null until set.
 */
package dt100;

import java.io.Serializable;

/**
 * The XML-persisted part of the Dt100 state (a JavaBean): host name and internal clock.
 */
public class Dt100SaveableState implements Serializable {

	private String hostname;
	/**
	 * 0 stands for the external clock, as set through Dt100.setInternalClock.
	 */
	private int internalClock;

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getInternalClock() {
		return internalClock;
	}

	public void setInternalClock(int internalClock) {
		this.internalClock = internalClock;
	}
}
