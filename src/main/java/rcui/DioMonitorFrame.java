/*
 * Shows the bits of a digital IO word from the streaming feed as a one-row table, marking each bit
 * high or low and whether it changed since the previous frame. Two lazily built shared frames
 * exist, one for 6 bits and one for 32 bits; each is an anonymous subclass whose getDIO picks the
 * matching word from the last frame. The adapter receives frames, compares the new word with
 * dio_previous bit by bit, and drops one of a set of prebuilt labels into the table model for each
 * bit. The labels sit on a hidden panel and are painted through a renderer that returns the label
 * itself.
 */
package rcui;

import com.symantec.itools.awt.GridBagConstraintsD;

import debug.Debug;

import dt100.StreamingAdapter;
import dt100.StreamingCallbackManager;
import dt100.StreamingInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public abstract class DioMonitorFrame extends MonitorFrame {

    private static DioMonitorFrame _dio6_instance;

    /**
     * The title is used only on the first call; later calls return the existing frame unchanged
     * whatever title they pass.
     */
    public static DioMonitorFrame getDIO6_instance(String title) {
        if (_dio6_instance == null) {
            _dio6_instance = new DioMonitorFrame(title, 6) {
                protected int getDIO(StreamingInfo info) {
                    return info.getLastFrame().getDIO();
                }
            };
        }
        return _dio6_instance;
    }

    private static DioMonitorFrame _dio32_instance;

    public static DioMonitorFrame getDIO32_instance(String title) {
        if (_dio32_instance == null) {
            _dio32_instance = new DioMonitorFrame(title, 32) {
                protected int getDIO(StreamingInfo info) {
                    return info.getLastFrame().getDIO32();
                }
            };
        }
        return _dio32_instance;
    }

    /**
     * Builds the Swing layout only; the bit count and table model are set by the other
     * constructor. The red bold labels mark bits that changed and the black bold ones bits that
     * held; JPanel22 is hidden, so these labels appear only when placed in table cells.
     */
    private DioMonitorFrame() {
        getContentPane().setLayout(new GridBagLayout());
        setSize(406, 100);
        setVisible(false);
        dvmPanel.setLayout(new GridBagLayout());
        dvmPanel.setEnabled(false);
        getContentPane().add(dvmPanel, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0
                , 0), -165, -212));
        dvmPanel.setBounds(0, 0, 406, 100);
        JPanel19.setLayout(new GridBagLayout());
        dvmPanel.add(JPanel19, new GridBagConstraintsD(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraintsD.NORTHWEST, GridBagConstraintsD.HORIZONTAL, new Insets(0
                , 0, 0, 0), 0, 0));
        JPanel19.setBounds(0, 5, 406, 90);
        JLabel20.setText("Digital IO :");
        JPanel19.add(JLabel20, new GridBagConstraintsD(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraintsD.NORTHWEST, GridBagConstraintsD.NONE, new Insets(10, 10, 0
                , 10), 0, 0));
        JLabel20.setBounds(10, 10, 56, 15);
        JScrollPane5.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        JScrollPane5.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JScrollPane5.setAutoscrolls(true);
        JScrollPane5.setOpaque(true);
        JPanel19.add(JScrollPane5, new GridBagConstraintsD(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 8, 8
                , 8), 300, 30));
        JScrollPane5.setBounds(8, 25, 390, 56);
        dioReadoutTable.setPreferredScrollableViewportSize(new Dimension(512, 400));
        dioReadoutTable.setRowHeight(24);
        JScrollPane5.getViewport().add(dioReadoutTable);
        dioReadoutTable.setBounds(0, 0, 387, 0);
        JPanel22.setLayout(null);
        JPanel19.add(JPanel22, new GridBagConstraintsD(0, 2, 6, 1, 1.0, 1.0
                , GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 0
                , 0), 0, 0));
        JPanel22.setBounds(0, 89, 406, 1);
        JPanel22.setVisible(false);
        diHiChange.setHorizontalAlignment(SwingConstants.CENTER);
        diHiChange.setText("1");
        JPanel22.add(diHiChange);
        diHiChange.setForeground(java.awt.Color.red);
        diHiChange.setFont(new Font("SansSerif", Font.BOLD, 24));
        diHiChange.setBounds(45, 32, 22, 22);
        doHiChange.setText("1");
        JPanel22.add(doHiChange);
        doHiChange.setBackground(new java.awt.Color(204, 204, 204));
        doHiChange.setForeground(new java.awt.Color(102, 102, 153));
        doHiChange.setFont(new Font("SansSerif", Font.ITALIC, 24));
        doHiChange.setBounds(224, 1, 22, 22);
        diLoChange.setHorizontalAlignment(SwingConstants.CENTER);
        diLoChange.setText("0");
        JPanel22.add(diLoChange);
        diLoChange.setForeground(java.awt.Color.red);
        diLoChange.setFont(new Font("SansSerif", Font.BOLD, 24));
        diLoChange.setBounds(116, 37, 22, 22);
        doLoChange.setText("0");
        JPanel22.add(doLoChange);
        doLoChange.setBackground(new java.awt.Color(204, 204, 204));
        doLoChange.setForeground(new java.awt.Color(102, 102, 153));
        doLoChange.setFont(new Font("SansSerif", Font.ITALIC, 24));
        doLoChange.setBounds(185, 37, 22, 22);
        diHiSteady.setHorizontalAlignment(SwingConstants.CENTER);
        diHiSteady.setText("1");
        JPanel22.add(diHiSteady);
        diHiSteady.setForeground(java.awt.Color.black);
        diHiSteady.setFont(new Font("SansSerif", Font.BOLD, 24));
        diHiSteady.setBounds(255, 32, 22, 22);
        diLoSteady.setHorizontalAlignment(SwingConstants.CENTER);
        diLoSteady.setText("0");
        JPanel22.add(diLoSteady);
        diLoSteady.setForeground(java.awt.Color.black);
        diLoSteady.setFont(new Font("SansSerif", Font.BOLD, 24));
        diLoSteady.setBounds(325, 32, 22, 22);
        doLoSteady.setText("0");
        JPanel22.add(doLoSteady);
        doLoSteady.setBackground(new java.awt.Color(204, 204, 204));
        doLoSteady.setForeground(new java.awt.Color(102, 102, 153));
        doLoSteady.setFont(new Font("SansSerif", Font.ITALIC, 24));
        doLoSteady.setBounds(395, 32, 22, 22);
        doHiSteady.setText("1");
        JPanel22.add(doHiSteady);
        doHiSteady.setBackground(new java.awt.Color(204, 204, 204));
        doHiSteady.setForeground(new java.awt.Color(102, 102, 153));
        doHiSteady.setFont(new Font("SansSerif", Font.ITALIC, 24));
        doHiSteady.setBounds(454, 32, 22, 22);
    }

    /**
     * The readback model must exist before initChannelModel, which binds it to dioReadoutTable.
     */
    private DioMonitorFrame(String sTitle, int max_bit) {
        this();

        this.max_bit = max_bit;
        theReadbackDioTableModel = new SC_DioReadbackTableModel(max_bit);
        setTitle(sTitle);
        initMonitor();
        initChannelModel();
    }

    /**
     * Every time the frame is shown it moves back to (50, 50).
     */
    public void setVisible(boolean b) {
        if (b)
            this.setLocation(50, 50);
        super.setVisible(b);
    }

    boolean frameSizeAdjusted = false;
    /**
     * Grows the frame once, after its native peer exists and the insets are known, so the content
     * area keeps the size set in the constructor: with a 406 by 100 size, insets of 4 on each side
     * and no menu bar, the frame becomes 414 by 108.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();
        // The size is read before this call because the adjustment below adds the insets to that
        // earlier size.
        super.addNotify();
        // Later addNotify calls, for example after the frame is disposed and shown again, must not
        // add the insets a second time.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets and menu bar
        Insets insets = getInsets();
        javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null)
            menuBarHeight = menuBar.getPreferredSize().height;
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
                + size.height + menuBarHeight);
    }

    javax.swing.JPanel dvmPanel = new javax.swing.JPanel();
    javax.swing.JPanel JPanel19 = new javax.swing.JPanel();
    javax.swing.JLabel JLabel20 = new javax.swing.JLabel();
    javax.swing.JScrollPane JScrollPane5 = new javax.swing.JScrollPane();
    javax.swing.JTable dioReadoutTable = new javax.swing.JTable();
    javax.swing.JPanel JPanel22 = new javax.swing.JPanel();
    javax.swing.JLabel diHiChange = new javax.swing.JLabel();
    javax.swing.JLabel doHiChange = new javax.swing.JLabel();
    javax.swing.JLabel diLoChange = new javax.swing.JLabel();
    javax.swing.JLabel doLoChange = new javax.swing.JLabel();
    javax.swing.JLabel diHiSteady = new javax.swing.JLabel();
    javax.swing.JLabel diLoSteady = new javax.swing.JLabel();
    javax.swing.JLabel doLoSteady = new javax.swing.JLabel();
    javax.swing.JLabel doHiSteady = new javax.swing.JLabel();
    boolean dvm_update_requested;
    /**
     * Holds the word from the last displayed frame and starts at 0, so on the first update every
     * high bit shows as changed.
     */
    int dio_previous;
    private int max_bit;

    // TableModel and cell renderers for DIO readout
    public SC_DioReadbackTableModel theReadbackDioTableModel;

    /**
     * The local renderer returns the cell value as the painted component, so the shared JLabel
     * instances placed by the adapter draw directly in cells of JLabel class.
     */
    public void initChannelModel() {
        theReadbackDioTableModel.setTable(dioReadoutTable);
        // ReadbackTable cell renderes
        class LabelCellRenderer extends DefaultTableCellRenderer {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                return (Component) value;
            }
        }
        dioReadoutTable.setDefaultRenderer(javax.swing.JLabel.class,
                new LabelCellRenderer());
    }

    protected StreamingAdapter getStreamingAdapter() {
        return adapter;
    }

    // Reads the digital IO word from the latest streamed frame
    protected abstract int getDIO(StreamingInfo info);

    private StreamingAdapter adapter = new StreamingAdapter() {

        private NumberFormat nfFloat = NumberFormat.getInstance();

        // Walks bits from the least significant up to max_bit, setting cell (0, ibit). Example
        // with 6 bits, previous 0b000101 and new 0b000110: bit 0 went low (diLoChange), bit 1 went
        // high (diHiChange), bit 2 stayed high (diHiSteady) and bits 3 to 5 stayed low
        // (diLoSteady).
        private void updateDio(StreamingInfo info) {
            javax.swing.JLabel label = null;

            int dio = getDIO(info);

            int dio_mask = 1;
            for (int ibit = 0; ibit != max_bit; ibit++) {
                boolean high = (dio & dio_mask) != 0;
                boolean washigh = (dio_previous & dio_mask) != 0;
                boolean changed = high != washigh;

                if (changed) {
                    label = high ? diHiChange : diLoChange;
                } else {
                    label = high ? diHiSteady : diLoSteady;
                }
                theReadbackDioTableModel.setValueAt(label, 0, ibit);

                dio_mask <<= 1;
            }
            // Signals the table to repaint once all bits are placed; the word is stored as
            // dio_previous only after the loop, so every bit in this pass compares against the
            // same previous word.
            theReadbackDioTableModel.fireTableDataChanged();

            // record for differencing
            dio_previous = dio;

            dvm_update_requested = false;
        }

        // Frames are handled only while the frame is visible and ok_to_update is set; the flag is
        // cleared after each update, so further frames are skipped until it is set again. The
        // adapter re-registers with the callback manager only while the frame is visible.
        public void onNewFrame(StreamingInfo info) {

            if (isVisible()) {
                Debug.println("DioStreamingAdapter.onNewFrame");
                // Update display
                if (ok_to_update) {
                    updateDio(info);
                    ok_to_update = false;
                }
                StreamingCallbackManager.getInstance().register(this);
            }
        }
    };
}
