package dt100;

/**
 * Instances sort by channel ID, taken from the channel at construction.
 */
public abstract class ChannelData implements Comparable {

	private final int ichan; 
	protected final byte[] data;// should be read only, parent too

	private final String title;
	private final Channel channel;
	protected final int length; // length in TRANSLATED values: 1/4 byte data
								// length works one of 2,3,4.

	public static int sample_size = 2;

	/**
	 * amount by which to multiply an actual requested length to get the length
	 * returned in the data buffer: largely guess work used when declaring
	 * buffers
	 */
	public static float data_length_compensation_factor = 1;

	 /**
	  * @param channel
	  * @param data
	  * @param length length in TRANSLATED values: 1/4 byte data
	  * length is the sample length, includes transient.
	  */
	protected ChannelData(Channel channel, byte[] data, int length) {
		// ID and title are copied once; later changes to the channel are not seen here.
		this.ichan = channel.makeID();
		this.title = channel.makeIDString();
		this.data = data;
		this.channel = channel;
		this.length = length;
	}

	public int compareTo(Object other) {
		try {
			ChannelData otherChannel = (ChannelData) other;
			// Negative, zero or positive as this ID is lower than, equal to or higher than the
			// other.
			return ichan - otherChannel.ichan;
		} catch (java.lang.ClassCastException e) {
			System.out.println("ChannelData.compareTo " + e);
			// A non-ChannelData argument is logged and always ranks after this one.
			return 1;
		}
	}

	public Channel getChannel() {
		return channel;
	}

	/**
	 * Conversion function, implemented in derived classes. Gets data at
	 * requested element index.
	 * 
	 * @param index
	 *            element in this chanel buffer
	 * @return Integer or convertible object
	 */
	public Integer getValueAt(int index) {
		return new Integer(getIntValueAt(index));
	}

	/**
	 * Conversion function, implemented in derived classes. Gets data at
	 * requested element index as a primitive int.
	 * @param index
	 */
	public abstract int getIntValueAt(int index);

	/**
	 * Provides the ID of this channel column set.
	 * 
	 * @return ID All columns in the same column set contain this same displayed
	 *         value. Eg incrementing channels have ID: 1..N
	 */
	public Integer getChannelNumber() {
		return new Integer(ichan);
	}

	public String getName() {
		return title;
	}

	public int length() {
		return length;
	}

	/**
	 * Factory, generates a ChannelData instance.
	 * 
	 * @param channel
	 *            stream data belongs to
	 * @param data
	 *            origin of the data
	 */
	static ChannelData create(Channel channel, byte[] data) {
		// The subclass is chosen by the static sample_size. 4 gives IntChannelData, and 2 or any
		// other value gives ShortChannelData. 3 fails the assertion when assertions are enabled,
		// otherwise it also falls back to short.
		switch (sample_size) {
		case 3:
			assert(false);
			break;
		case 4:
			return new IntChannelData(channel, data);
		case 2:
		default:
			break;
		}
		return new ShortChannelData(channel, data);
	}
}
