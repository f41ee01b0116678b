/*
 * Turns a combo-box sample count such as "10k" into an int.
 */
package resources;

/** Parses a sample-count entry of a combo box: digits with an optional k (1000) or M (1000000) suffix, e.g. "10k". */
public class SampleCount {
	/**
	 * @param text entry such as "0", "4096", "10k" or "1M"
	 * @param b not used: the caller passes false
	 */
	public static int getCount(String text, boolean b) {
		String t = text.trim();
		// Suffixes are case-sensitive: "10k" gives 10 × 1000 = 10000, while "10K" reaches parseInt
		// unchanged and throws NumberFormatException.
		int mult = t.endsWith("k") ? 1000 : t.endsWith("M") ? 1000000 : 1;
		if (mult != 1) {
			t = t.substring(0, t.length() - 1);
		}
		return Integer.parseInt(t) * mult;
	}
}
