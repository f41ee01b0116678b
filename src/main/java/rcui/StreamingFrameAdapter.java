/*
 * Connects one FrameWithModel to the streaming callbacks. The constructor shows the frame and
 * registers once; each onNewFrame builds a StreamDataModel from the frames received and sets it on
 * the frame. onNewFrame registers again only when autoUpdate is on and the frame is still showing,
 * so a hidden or non-auto frame stops updating after this burst. Subclasses can override
 * setModelOnNewFrame and the channel setters.
 */
package rcui;

import java.awt.Component;

import dt100.StreamDataModel;
import dt100.StreamFrame;
import dt100.StreamingAdapter;
import dt100.StreamingCallbackManager;
import dt100.StreamingInfo;
import talnerix.FrameWithModel;

/**
 * Streaming adapter that shows its frame and puts a model of each new streamed burst into it:
 * every burst while autoUpdate and the frame is showing, else the next burst only.
 */
public class StreamingFrameAdapter implements StreamingAdapter {
	protected FrameWithModel frame;
	/** StreamDataModel flags: 1 no tags or 2 show tags, | 4 multiframe */
	protected int sflags = 1;

	private boolean autoUpdate;
	/**
	 * Read each time a model is built, so viewVolts changes the next burst, not the model already
	 * shown.
	 */
	private boolean view_volts;

	public StreamingFrameAdapter(FrameWithModel frame, Component parent, boolean autoUpdate) {
		this.frame = frame;
		this.autoUpdate = autoUpdate;
		frame.setParent(parent);
		frame.setVisible(true);
		StreamingCallbackManager.getInstance().register(this);
	}

	public void onNewFrame(StreamingInfo info) {
		setModelOnNewFrame(info.getFrameSet(), info);
		// registration is one-shot
		if (autoUpdate && frame.isShowing()) {
			StreamingCallbackManager.getInstance().register(this);
		}
	}

	/** default: a table of every streamed channel */
	public void setModelOnNewFrame(StreamFrame[] frames, StreamingInfo info) {
		// The frame count comes from info, and sflags and view_volts are taken as they stand at
		// this burst.
		frame.setModel(StreamDataModel.instantiate(frames, info.getFrameCount(), null, sflags, view_volts));
	}

	/**
	 * The default table shows every streamed channel (the frames know how many); the sparse
	 * subclasses pick their channels from their own channel list.
	 */
	public void setMaxchannels(int maxchannels) {
	}

	public void setFirst_channel(int first_channel) {
	}

	public void viewVolts(boolean view_volts) {
		this.view_volts = view_volts;
	}

	public boolean isView_volts() {
		return view_volts;
	}

	public void unRegister() {
		// Drops a pending registration, so no further burst reaches this adapter.
		StreamingCallbackManager.getInstance().unRegister(this);
	}
}
