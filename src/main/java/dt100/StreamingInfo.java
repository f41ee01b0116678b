package dt100;

/**
 * The newest loaded burst of streamed data, handed to each StreamingAdapter.
 */
public class StreamingInfo {

	public int getFrameCount() {
		return 0; // TODO streaming
	}

	public StreamFrame[] getFrameSet() {
		return new StreamFrame[0]; // TODO streaming
	}

	public StreamFrame getLastFrame() {
		return null; // TODO streaming
	}

	public int getPasses() {
		return 0; // TODO streaming
	}

	public int getErrors() {
		return 0; // TODO streaming
	}
}
