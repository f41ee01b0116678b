/*
 * Reads 16-bit signed little-endian samples, using the shared static sample size to locate each
 * one.
 */
package dt100;

/**
 * Channel data of 16 bit little-endian samples.
 */
class ShortChannelData extends ChannelData {

	ShortChannelData(Channel channel, byte[] data) {
		super(channel, data, (int) ((data_length_compensation_factor) * data.length / sample_size) - 1);
	}

	@Override
	public int getIntValueAt(int index) {
		index *= sample_size;
		// Bytes 0x34, 0x12 give 4660; bytes 0xff, 0xff give -1 through the short cast.
		return (short) ((data[index] & 0xff) | (data[index + 1] << 8));
	}
}
