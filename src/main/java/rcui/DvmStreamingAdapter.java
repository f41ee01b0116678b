/*
 * Writes one formatted value per tracked channel into its text component each time a streaming
 * frame arrives, using the given FrameChannelAlgorithm to fetch and format the number. It works on
 * an array of readouts or on a single component wrapped as a one-entry array, and after each frame
 * registers itself with the callback manager again.
 */
package rcui;

import dt100.FrameChannelAlgorithm;
import dt100.StreamingAdapter;
import dt100.StreamingCallbackManager;
import dt100.StreamingInfo;

import java.awt.Color;

import javax.swing.text.JTextComponent;

class DvmStreamingAdapter implements StreamingAdapter {
    
    private DVMReadout[] readouts;
    FrameChannelAlgorithm algorithm;
    
    /**
     * Green means the shown text differs from the last one and yellow that it repeated: "1.234 V"
     * followed by "1.235 V" turns green, then a second "1.235 V" turns yellow.
     */
    private void updateDisplay(JTextComponent readout, String display) {
        boolean show_change = readout.getText().compareTo( display ) != 0;
        readout.setBackground( show_change ? Color.green : Color.yellow );
        readout.setForeground(Color.black);
        readout.setText(display);
    }
    
    private Number getData(StreamingInfo info, int achannel) {
        return algorithm.getData( info, achannel );
    }
    
    private void updateDvm(StreamingInfo info) {
        for( int id = 0; id != readouts.length; id++ ) {
            DVMReadout dvmReadout = readouts[id];
            int channel = dvmReadout.channel();
            
            updateDisplay(dvmReadout.getReadout(),
            algorithm.formatData( getData(info, channel), channel ));
        }
    }
    
    private void init() {
        for( int id = 0; id != readouts.length; id++ ) {
            updateDisplay(readouts[id].getReadout(),"...");
        }
    }
    
    public DvmStreamingAdapter(DVMReadout[] readouts, FrameChannelAlgorithm algorithm) {
        this.readouts = readouts;
        this.algorithm = algorithm;
        init();
    }
    
    public DvmStreamingAdapter(JTextComponent dvmReadout, int channel, FrameChannelAlgorithm algorithm) {
        this.algorithm = algorithm;
        readouts = new DVMReadout[1];
        readouts[0] = new DVMReadout(dvmReadout,channel);
        init();
    }
    
    public void onNewFrame(StreamingInfo info) {
        updateDvm(info);
        StreamingCallbackManager.getInstance().register(this);
    }
    
}
