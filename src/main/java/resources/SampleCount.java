package resources;

/** Parses a sample-count entry of a combo box. */
public class SampleCount {
	public static int getCount(String text, boolean b) {
		return 0;
	}
}
