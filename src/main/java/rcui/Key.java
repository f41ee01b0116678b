/*
 * Equality and hash come solely from the int value.
 */
package rcui;

/** Map key holding an int value. */
public class Key {
	private int value;

	public Key(int value) {
		this.value = value;
	}

	/**
	 * Changing the value of a key already stored in a hash map changes its hash, and lookups then
	 * miss it.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Key && ((Key) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
