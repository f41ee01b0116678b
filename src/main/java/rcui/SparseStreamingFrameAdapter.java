/*
 * Streaming adapter for a sparse channel list. The constructor parses channel_def into a
 * SparseChannelDef and takes the first channel and channel count from it. Each new batch of frames
 * gets a model from StreamDataModel.instantiate, using the volts flag as it currently stands.
 */
package rcui;

import dt100.SparseChannelDef;
import dt100.StreamDataModel;
import dt100.StreamFrame;
import dt100.StreamingInfo;

import talnerix.FrameWithModel;

import java.awt.Component;

public class SparseStreamingFrameAdapter extends CustomStreamingFrameAdapter {
    /**
     * first_channel and maxchannels are taken from channel_def
     */
    public SparseStreamingFrameAdapter(FrameWithModel frame, Component parent, String channel_def, boolean auto_update, boolean is_multiframe) {
        super(frame, parent, auto_update, false, is_multiframe);
        // Runs after super, so the first channel and channel count from channel_def replace
        // whatever the superclass set.
        scd = new SparseChannelDef(channel_def);
        setFirst_channel(scd.getFirstChannel());
        setMaxchannels(scd.getNumberOfChannels());
    }


    SparseChannelDef scd;

    @Override
    public void setModelOnNewFrame(StreamFrame[] streamFrames, StreamingInfo info) {
        frame.setModel(
                StreamDataModel.instantiate(streamFrames, info.getFrameCount(), scd, sflags, isView_volts())
                );
    }
}
