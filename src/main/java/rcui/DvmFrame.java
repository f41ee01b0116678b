/*
 * Shows one streamed channel as a large digital voltmeter readout in its own window. instance
 * keeps one frame per channel number in a static map, building it on first request with a
 * DvmStreamingAdapter that writes the channel's formatted value into the text field. The
 * no-argument constructor lays out the widgets; the private constructor then attaches the channel,
 * adapter and monitor setup.
 */
package rcui;

import com.symantec.itools.awt.GridBagConstraintsD;

import dt100.FrameChannelAlgorithm;
import dt100.StreamingAdapter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

public class DvmFrame extends MonitorFrame {
    
    private static Map frames = new HashMap(128);
    /**
     * A single reusable key for lookups, its value set before each search so no key is allocated
     * when the frame already exists.
     */
    private static Key ref_key = new Key( 0 );
    
    private DvmFrame(int ii, String sTitle, FrameChannelAlgorithm algorithm) {
        this();
        setTitle(sTitle);
        
        channel = ii;
        adapter = new DvmStreamingAdapter(dvmReadout,channel, algorithm);
        initMonitor();
    }
    
    /**
     * Title and algorithm matter only on first creation; later calls for the same channel return
     * the cached frame as it is. Example: title "acq " and channel 3 give "dt100 acq DVM Frame for
     * channel 3".
     */
    public static DvmFrame instance(String title, int ii, FrameChannelAlgorithm algorithm) {
        DvmFrame frame;
        
        ref_key.setValue(ii);
        if( frames.containsKey( ref_key ) ) {
            frame = (DvmFrame)frames.get( ref_key );
        } else {
            // A fresh key is stored because ref_key changes value on every call; storing ref_key
            // itself would alter the key of an entry already in the map.
            Key newquay = new Key(ii);
            frame = new DvmFrame( ii, "dt100 "+ title + "DVM Frame for channel " + ii, algorithm );
            frames.put( newquay, frame );                
        }
        
        return frame;
    }
    
    private DvmFrame() {
        getContentPane().setLayout(new GridBagLayout());
        setSize(530,129);
        setVisible(false);
        dvmPanel.setLayout(new GridBagLayout());
        dvmPanel.setEnabled(false);
        getContentPane().add(dvmPanel, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0, 0), -165, -212));
        dvmPanel.setBounds(0,0,530,129);
        JPanel21.setToolTipText("digital voltmeter (when streaming)");
        JPanel21.setLayout(new GridBagLayout());
        dvmPanel.add(JPanel21, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 1.0, GridBagConstraintsD.NORTHWEST, GridBagConstraintsD.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        JPanel21.setBounds(0,0,530,129);
        dvmReadout.setEditable(false);
        dvmReadout.setHorizontalAlignment(SwingConstants.CENTER);
        // This text is replaced with "..." as soon as the adapter is built in the channel
        // constructor.
        dvmReadout.setText("-10.000 V");
        JPanel21.add(dvmReadout, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 1.0, GridBagConstraintsD.NORTHWEST, GridBagConstraintsD.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        dvmReadout.setBackground(Color.white);
        dvmReadout.setFont(new Font("MonoSpaced", Font.BOLD, 90));
        dvmReadout.setBounds(8,8,514,107);
    }
    
    /**
     * Shows the bare layout with no channel or adapter, so getStreamingAdapter returns null for
     * this frame.
     */
    public static void main(String[] args) {
        (new DvmFrame()).setVisible(true);
    }
    
    boolean frameSizeAdjusted = false;
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        
        super.addNotify();
        
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        
        // Adjust size of frame according to the insets and menu bar
        Insets insets = getInsets();
        javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if ( menuBar != null )
            menuBarHeight = menuBar.getPreferredSize().height;
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
    }
    
    javax.swing.JPanel dvmPanel = new javax.swing.JPanel();
    javax.swing.JPanel JPanel21 = new javax.swing.JPanel();
    javax.swing.JTextField dvmReadout = new javax.swing.JTextField();
    
    private int channel;
    private boolean isFiltered;
    private boolean isVolts;
    
    private DvmStreamingAdapter adapter;
    
    protected StreamingAdapter getStreamingAdapter() {
        return adapter;
    }
    
}
