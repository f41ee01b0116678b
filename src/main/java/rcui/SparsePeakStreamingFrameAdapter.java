/*
 * Streaming adapter for a sparse channel list that builds peak data models. The constructor parses
 * channel_def into a SparseChannelDef and takes the first channel and channel count from it. For
 * each new batch of frames it refreshes the volts setting from the StreamPlotViewPanel singleton,
 * then gives the frame a model built by instantiatePeak.
 */
package rcui;

import dt100.SparseChannelDef;
import dt100.StreamDataModel;
import dt100.StreamFrame;
import dt100.StreamingInfo;

import talnerix.FrameWithModel;

import java.awt.Component;

public class SparsePeakStreamingFrameAdapter extends CustomStreamingFrameAdapter {
    /**
     * first_channel and maxchannels are taken from channel_def
     */
    public SparsePeakStreamingFrameAdapter(FrameWithModel frame, Component parent, String channel_def, boolean auto_update, boolean is_multiframe) {
        super(frame, parent, auto_update, false, is_multiframe);
        scd = new SparseChannelDef(channel_def);
        setFirst_channel(scd.getFirstChannel());
        setMaxchannels(scd.getNumberOfChannels());
    }


    SparseChannelDef scd;

    @Override
    public void setModelOnNewFrame(StreamFrame[] streamFrames, StreamingInfo info) {
        // The volts flag is read again for each batch, so a change in the view panel applies to
        // the next model built.
        viewVolts(StreamPlotViewPanel.getInstance().showVolts());
        frame.setModel(
                StreamDataModel.instantiatePeak(streamFrames, info.getFrameCount(), scd, sflags, isView_volts())
        );
    }
}
