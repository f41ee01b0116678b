/*
 * Channel data whose samples are little-endian 32-bit signed integers, read from the raw byte
 * array by sample index.
 */
package dt100;

class IntChannelData extends ChannelData {

    IntChannelData(Channel channel, byte[] data) {
        super(channel, data, (int) ((data_length_compensation_factor) * data.length / sample_size) - 1);
    }

    @Override
    public int getIntValueAt(int index) {
        index *= sample_size;

        // little-endian 32 bit sample
        int byte0 = data[index++] & 0xff;
        int byte1 = data[index++] & 0xff;
        int byte2 = data[index++] & 0xff;
        int byte3 = data[index++] & 0xff;

        // byte3 lands in the sign bit, so 0xFF there gives a negative sample.
        int value = byte0 | (byte1 << 8) | (byte2 << 16) | (byte3 << 24);
        return value;
    }

}
