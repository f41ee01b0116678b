package rcui;

import java.awt.Component;

import dt100.StreamFrame;
import dt100.StreamingAdapter;
import dt100.StreamingInfo;
import talnerix.FrameWithModel;

/** Streaming adapter that puts a model of each new streamed frame set into a FrameWithModel. */
public class StreamingFrameAdapter implements StreamingAdapter {
	protected FrameWithModel frame;
	protected int sflags;

	public StreamingFrameAdapter(FrameWithModel frame, Component parent, boolean autoUpdate) {
		this.frame = frame;
	}

	public void onNewFrame(StreamingInfo info) {
	}

	public void setModelOnNewFrame(StreamFrame[] frames, StreamingInfo info) {
	}

	public void setMaxchannels(int maxchannels) {
	}

	public void setFirst_channel(int first_channel) {
	}

	public void viewVolts(boolean view_volts) {
	}

	public boolean isView_volts() {
		return false;
	}

	public void unRegister() {
	}
}
