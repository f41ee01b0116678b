/*
 * Monitor window that shows DVM readouts in a scrolling table. An anonymous streaming adapter
 * applies the given algorithm to each incoming frame and then tells the table model to refresh.
 * getStreamingAdapter hands that adapter to the MonitorFrame base, and initMonitor is called once
 * the adapter, table and layout are in place.
 */
package rcui;

import dt100.FrameChannelAlgorithm;
import dt100.FrameChannelAlgorithmFactory;
import dt100.StreamingAdapter;
import dt100.StreamingInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class DVMTableFrame extends MonitorFrame {
    JTable JTable1 = new JTable();
    private DVMTableModel model;
    private DvmStreamingAdapter adapter;

    
    private static void addComponent(JComponent c, Container container) {
        c.setAlignmentX(Component.CENTER_ALIGNMENT);
        container.add(c);
    }
    
    
    public DVMTableFrame(String title, DVMReadout[] data, FrameChannelAlgorithm algorithm ) {
        super(title);
        // Every element must be non-null, so an array from buildDVMReadoutArray that ended early
        // with null slots fails here with NullPointerException.
        for (int ic = 0; ic < data.length; ++ic){
             data[ic].getReadout().setFont(new Font("MonoSpaced", Font.BOLD, 20));
        }
        
        model = new DVMTableModel(data);
        adapter = new DvmStreamingAdapter(data,algorithm) {
            @Override
            public void onNewFrame(StreamingInfo info) {
                // The readouts are updated first, so the table refresh that follows shows the new
                // frame's values.
                super.onNewFrame(info);
                model.fireTableDataChanged();
            }
        };
        model.setTable(JTable1);
        
        JScrollPane JScrollPane1 = new JScrollPane();
        JScrollPane1.getViewport().add(JTable1);
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add("Center", JScrollPane1);
        setPreferredSize(new Dimension(400,600));
        pack();
        // Called last, once the adapter field returned by getStreamingAdapter has been assigned.
        initMonitor();

    }
    
    protected StreamingAdapter getStreamingAdapter() {
        return adapter;
    }
    
    
    /**
     * Test harness that builds 96 readouts for channels 1 to 96, each labelled "N V", and shows
     * them with the filtered-volts algorithm.
     */
    public static void main(String[] args) {
    	 DVMReadout data[] = new DVMReadout[96];
         for (int ic = 0; ic != data.length; ++ic){
              data[ic] = new DVMReadout(new JTextField(String.valueOf(ic+1)+" V"), ic+1);
              data[ic].getReadout().setFont(new Font("MonoSpaced", Font.BOLD, 20));
         }
         (new DVMTableFrame("rcui.DVMTableFrame test harness", data, FrameChannelAlgorithmFactory.createFilteredVoltsAlgorithm())).setVisible(true);
	}



}
