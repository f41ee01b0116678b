/*
 * Streaming adapter for one frame that unregisters when its window is closing. Before each frame
 * it refreshes the volts setting and the flag bits from its show-tags and multi-frame options.
 */
package rcui;

import dt100.StreamingInfo;

import talnerix.FrameWithModel;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CustomStreamingFrameAdapter extends StreamingFrameAdapter {
	boolean show_tags;
	boolean is_multiframe;
	
	public CustomStreamingFrameAdapter(FrameWithModel myframe, Component parent, boolean auto_update,
			boolean show_tags, boolean is_multiframe) {
		super(myframe, parent, auto_update);
		this.show_tags = show_tags;
		this.is_multiframe = is_multiframe;
		setMaxchannels(StreamingControlPanel.getInstance().getStreamMaxChannels());
		myframe.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent w) {				
				unRegister();
			}
		});
	}
	@Override
	public void onNewFrame(StreamingInfo info) {
		viewVolts(StreamPlotViewPanel.getInstance().showVolts());
		// Replaced on every frame. With tags and multi-frame, 2|4 gives 6; with neither, 1|0 gives
		// 1.
		sflags = (show_tags? 2 : 1) |
			     (is_multiframe? 4 : 0);
		super.onNewFrame(info);
	}
}
