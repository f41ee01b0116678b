package dt100;

/**
 * Implementors of this interface can receive streaming data.
 */
public interface StreamingAdapter {
	
	/**
	 * Receive new StreamingInfo instance.
	 * 
	 * @param streamData Information about the newest loaded burst of streamed data.
	 */
	void onNewFrame(StreamingInfo streamData);
}
