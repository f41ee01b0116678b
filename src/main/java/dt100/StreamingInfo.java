/*
 * Immutable once built. The frame array is handed out as is, not copied.
 */
package dt100;

/**
 * The newest loaded burst of streamed data, handed to each StreamingAdapter: the frames that
 * arrived since the previous burst (oldest first) and the subframe counts since the stream began.
 */
public class StreamingInfo {

	private final StreamFrame[] frames;
	private final int passes;
	private final int errors;

	StreamingInfo(StreamFrame[] frames, int passes, int errors) {
		this.frames = frames;
		this.passes = passes;
		this.errors = errors;
	}

	public int getFrameCount() {
		return frames.length;
	}

	public StreamFrame[] getFrameSet() {
		return frames;
	}

	public StreamFrame getLastFrame() {
		// An empty burst yields null.
		return frames.length == 0? null: frames[frames.length-1];
	}

	/** accepted subframes */
	public int getPasses() {
		return passes;
	}

	/** rejected subframes */
	public int getErrors() {
		return errors;
	}
}
