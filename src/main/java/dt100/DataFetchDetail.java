/*
 * Plain holder of one upload request. ReadTransaction reads it to build the read command, and
 * Dt100.getData reads it to route the result.
 */
package dt100;

/**
 * What to upload: samples start..stop by stride of one channel, and where to put them.
 */
public class DataFetchDetail {
	public Channel channel;
	public int start;
	public int stop;
	public int stride;
	public String format;
	public AbstractChannelCallback callback;
	public boolean saves_to_file;
	public boolean held_in_ram;
}
