package dt100;

/**
 * Tells a client when a streaming session starts and ends.
 */
public interface StreamingController {
	/**
	 * streaming finished
	 */
	void onStopStreaming();
	/**
	 * streaming started
	 */
	void onStartStreaming();	
}
