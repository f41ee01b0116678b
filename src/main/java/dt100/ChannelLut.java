/*
 * Declares access to an int array lookup table.
 */
package dt100;

public interface ChannelLut {

	int[] getLut();
}
