/*
 * Labels each channel in the upload tree by its state, checked in order: masked first, then
 * uploading with progress against the requested count, then the samples already held.
 */
package rcui;

import dt100.Channel;

/** Cell renderer of the upload tree: masked channels, uploading channels and the samples fetched. */
public class UploadChannelTreeCellRenderer extends ChannelTreeCellRenderer {
	/**
	 * Static, so one value serves every renderer; set before an upload, it gives labels such as
	 * "uploading 500/1000".
	 */
	private static int requestSamples;

	/** samples requested per channel by the current upload */
	public static void setRequestSamples(int samples) {
		requestSamples = samples;
	}

	protected String channelText(Channel channel) {
		if (channel.isMasked()) {
			return channel + " masked";
		} else if (channel.isUploading()) {
			return channel + " uploading " + channel.getNumSamples() + "/" + requestSamples;
		} else if (channel.getNumSamples() > 0) {
			return channel + " " + channel.getNumSamples() + " samples";
		}
		return channel.toString();
	}
}
