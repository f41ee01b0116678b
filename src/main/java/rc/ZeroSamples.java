/*
 * Every count getter returns zero, boxed as Integer.
 */
package rc;

import dt100.Samples;

/**
 * provides 0 / 0 display
 */
public class ZeroSamples implements Samples<Integer> {

	public Integer getPreSamples() {
		return 0;
	}
	public Integer getPostSamples() {
		return 0;
	}
	public Integer getTotalSamples() {
		return 0;
	}
	public Integer getElapsedSamples() {
		return 0;
	}

}
