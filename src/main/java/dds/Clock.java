/*
 * Settable clock frequency that also reports fixed minimum, maximum and default values.
 */
package dds;

public interface Clock {

	public long getMaxFrequency();
	public long getMinFrequency();
	public long getDefaultFrequency();
	
	public void setFrequency(long frequency);
	public long getFrequency();
}
