/*
 * Serializable bean of a sample range with a getter and setter for each field. getStop derives the
 * inclusive end from the start and length.
 */
package dt100;

import java.io.Serializable;

/**
 * A range of samples: start, length and stride.
 */
public class DataSetDef implements Serializable {

	private int start;
	private int len;
	private int stride;

	public DataSetDef() {
	}

	public DataSetDef(int start, int len, int stride) {
		this.start = start;
		this.len = len;
		this.stride = stride;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public int getStride() {
		return stride;
	}

	public void setStride(int stride) {
		this.stride = stride;
	}

	/**
	 * last sample, inclusive.
	 */
	public int getStop() {
		// Start 100 with len 50 gives 149. A len of 0 gives start-1, which is an empty range.
		return start + len - 1;
	}
}
