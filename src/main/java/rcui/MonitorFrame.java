package rcui;

import dt100.StreamingAdapter;
import talnerix.FrameWithModel;

/** Base of the streaming monitor frames (DVM, DIO), updated from their streaming adapter. */
public abstract class MonitorFrame extends FrameWithModel {
	public MonitorFrame() {
		super();
	}

	public MonitorFrame(String title) {
		super(title);
	}

	protected abstract StreamingAdapter getStreamingAdapter();

	protected void initMonitor() {
	}
}
