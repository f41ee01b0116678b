/*
 * Mutable bean of acquisition control settings: clock choice and rate, pre- and post-trigger
 * sample counts, trigger, and external clock source.
 */
package rcui;

public class ControlSetup {
	private boolean is_internalClock;
	private int internalClock;

	/**
	 * Sample counts are stored exactly as given, with no range or sign checks.
	 */
	private int preSamples;
	private int postSamples;
	private String trigger;
	private String extClkSource; //external Clock source channel
	
	public int getInternalClock() {
		return internalClock;
	}
	public void setInternalClock(int internalClock) {
		this.internalClock = internalClock;
	}
	public int getPreSamples() {
		return preSamples;
	}
	public void setPreSamples(int preSamples) {
		this.preSamples = preSamples;
	}
	public int getPostSamples() {
		return postSamples;
	}
	public void setPostSamples(int postSamples) {
		this.postSamples = postSamples;
	}
	public String getTrigger() {
		return trigger;
	}
	public void setTrigger(String trigger) {
		this.trigger = trigger;
	}
	public String getExtClkSource() {
		return extClkSource;
	}
	public void setExtClkSource(String extClkSource) {
		this.extClkSource = extClkSource;
	}
	/**
	 * Uses the field's own name as the getter rather than an isX form.
	 */
	public boolean is_internalClock() {
		return is_internalClock;
	}
	public void setIs_internalClock(boolean isInternalClock) {
		is_internalClock = isInternalClock;
	}

}
