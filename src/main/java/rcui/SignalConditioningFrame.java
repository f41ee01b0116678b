/*
 * Frame for setting up signal conditioning, with a digital IO table above a channel table. The
 * layout is built in the constructor. initModel connects the tables to two static models, and
 * onCommit reads those models back and pushes the DIO string and 32 channel settings to the Dt100
 * singleton. Because the models are static, every instance of this frame reads and writes the same
 * data. addNotify enlarges the frame once so the 405x305 content area stays clear of the insets
 * and menu bar.
 */
package rcui;

import com.symantec.itools.awt.GridBagConstraintsD;

import dt100.Dt100;

import talnerix.FrameWithModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * GUI Support for Signal Conditioning module:
 * <p>Composed of:</p>
 * <ol>
 * <li>SC_DioTableModel</li>
 * <li>SC_ChannelTableModel</li>
 * </ol>
 * updates DT100 object model on commit().
 */
public class SignalConditioningFrame extends FrameWithModel {

    public SignalConditioningFrame() {
        // Field initialisers run before this constructor body, so these assignments replace the
        // plain JTables, and all the layout code below sets up the row-select and column-select
        // tables.
        signalConditioningDioSetupTable = new RowSelectTable();
        signalConditioningChannelSetupTable = new ColumnSelectTable();
        //{{INIT_CONTROLS
        setTitle("Signal Conditioning SC1 setup");
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().setBackground(Color.white);
        // 405x305 is the content size; addNotify later adds the insets and the menu bar height.
        setSize(405,305);
        setVisible(false);
        signalconditioningPanel.setToolTipText("configure SC1 signal conditioning modules, if attached");
        signalconditioningPanel.setLayout(new GridBagLayout());
        signalconditioningPanel.setEnabled(false);
        // Weights 1.0 and BOTH let the outer panel fill the whole content pane.
        getContentPane().add(signalconditioningPanel,new GridBagConstraintsD(0,0,1,1,1.0,1.0,GridBagConstraintsD.CENTER,GridBagConstraintsD.BOTH,new Insets(0, 0, 0, 0),0,0));
        signalconditioningPanel.setBounds(0,0,405,305);
        JPanel18.setLayout(new GridBagLayout());
        // weighty 0 keeps the DIO section at its natural height, so extra vertical space goes to
        // the channel section.
        signalconditioningPanel.add(JPanel18,new GridBagConstraintsD(0,0,1,1,1.0,0.0,GridBagConstraintsD.NORTHWEST,GridBagConstraintsD.HORIZONTAL,new Insets(0, 0, 0, 0),0,0));
        JPanel18.setBackground(Color.lightGray);
        JPanel18.setBounds(0,0,405,97);
        JLabel18.setText("Digital IO :");
        JPanel18.add(JLabel18,new GridBagConstraintsD(0,0,1,1,0.0,0.0,GridBagConstraintsD.NORTHWEST,GridBagConstraintsD.NONE,new Insets(10, 10, 0, 10),0,0));
        JLabel18.setBounds(10,10,56,15);
        // Both scroll bars are off, so the DIO table must fit in its viewport; the 300 and 30
        // pixel padding below enlarges that area.
        JScrollPane3.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        JScrollPane3.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        JScrollPane3.setAutoscrolls(true);
        JScrollPane3.setOpaque(true);
        JPanel18.add(JScrollPane3,new GridBagConstraintsD(0,1,1,1,1.0,0.0,GridBagConstraintsD.CENTER,GridBagConstraintsD.HORIZONTAL,new Insets(8, 8, 8, 8),300,30));
        JScrollPane3.setBounds(8,33,389,56);
        signalConditioningDioSetupTable.setRowHeight(24);
        signalConditioningDioSetupTable.setToolTipText("<click> to edit, <SHIFT><click> to act on a range");
        // AUTO_RESIZE_OFF keeps the column widths the model sets instead of stretching columns to
        // fill the viewport.
        signalConditioningDioSetupTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        signalConditioningDioSetupTable.setAutoscrolls(false);
        // The table goes into the viewport rather than the scroll pane itself, so it is the view
        // that scrolls.
        JScrollPane3.getViewport().add(signalConditioningDioSetupTable);
        signalConditioningDioSetupTable.setFont(new Font("Dialog", Font.PLAIN, 24));
        signalConditioningDioSetupTable.setBounds(0,0,0,0);
        JPanel20.setLayout(new GridBagLayout());
        // weighty 1.0 gives the channel section all the extra height when the frame grows.
        signalconditioningPanel.add(JPanel20,new GridBagConstraintsD(0,1,1,1,1.0,1.0,GridBagConstraintsD.NORTHWEST,GridBagConstraintsD.BOTH,new Insets(0, 0, 0, 0),0,0));
        JPanel20.setBackground(Color.lightGray);
        JPanel20.setBounds(0,97,405,208);
        JLabel19.setText("Channel Setup");
        JLabel19.setAutoscrolls(true);
        JPanel20.add(JLabel19,new GridBagConstraintsD(0,0,1,1,1.0,0.0,GridBagConstraintsD.NORTH,GridBagConstraintsD.NONE,new Insets(7, 7, 7, 0),0,0));
        JLabel19.setBounds(165,7,82,15);
        JScrollPane4.setOpaque(true);
        // The channel scroll pane fills the rest of its panel, padded by 300 by 100 pixels.
        JPanel20.add(JScrollPane4,new GridBagConstraintsD(0,1,1,1,1.0,1.0,GridBagConstraintsD.CENTER,GridBagConstraintsD.BOTH,new Insets(0, 0, 0, 0),300,100));
        JScrollPane4.setBounds(0,29,405,179);
        signalConditioningChannelSetupTable.setToolTipText("<click> to edit, <SHIFT><click> to act on a column range");
        JScrollPane4.getViewport().add(signalConditioningChannelSetupTable);
        signalConditioningChannelSetupTable.setBounds(0,0,402,0);
        //}}

        //{{REGISTER_LISTENERS
        new SymAction();
        //}}
    }

    /**
     * this() builds all controls first, then the given title replaces the default one.
     */
    public SignalConditioningFrame(String sTitle) {
        this();
        setTitle(sTitle);
    }

    /**
     * Every show moves the frame to 50,50, so any position the user chose is lost on hide and
     * show.
     */
    public void setVisible(boolean b) {
        if (b)
            setLocation(50, 50);
        super.setVisible(b);
    }

    static public void main(String args[]) {
        (new SignalConditioningFrame()).setVisible(true);
    }

    /**
     * The size is read before super.addNotify, and the flag makes the adjustment happen once, so
     * later addNotify calls do not keep enlarging the frame; with insets of 30 on top and 4
     * elsewhere and no menu bar, 405x305 becomes 413x339.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets and menu bar
        Insets insets = getInsets();
        // The menu bar height is added only when a JMenuBar is set.
        javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null)
            menuBarHeight = menuBar.getPreferredSize().height;
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
    }


    //{{DECLARE_CONTROLS
    boolean frameSizeAdjusted = false;

    JPanel signalconditioningPanel = new JPanel();

    JPanel JPanel18 = new JPanel();

    JLabel JLabel18 = new JLabel();

    JScrollPane JScrollPane3 = new JScrollPane();

    JTable signalConditioningDioSetupTable = new JTable();

    JPanel JPanel20 = new JPanel();

    JLabel JLabel19 = new JLabel();

    JScrollPane JScrollPane4 = new JScrollPane();

    JTable signalConditioningChannelSetupTable = new JTable();
    //}}


    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
        }
    }

    /**
     * Dt100 singleton that onCommit sends the settings to.
     */
    Dt100 dt100 = Dt100.getInstance();

    /**
     * Created once when the class loads and shared by every frame instance and every other user of
     * these fields.
     */
    public static SC_DioTableModel theSC_DioTableModel = new SC_DioTableModel();
    public static SC_ChannelTableModel theSC_ChannelTableModel = new SC_ChannelTableModel();


    @Override
    protected void onCommit() {
        // send updates to dt100
        System.out.println("SignalConditioningFrame.onCommit() STUB");

        // The whole DIO setup goes to dt100 as the single string the model's toString returns.
        dt100.setDIO(theSC_DioTableModel.toString());

        // Exactly 32 channels are sent, so channels must hold at least 32 non-null entries; each
        // sends its getChannel, getG1, getG2 and getV_EX values.
        for (int ichannel = 0; ichannel != 32; ++ichannel){
            SC_ChannelDef cd = theSC_ChannelTableModel.channels[ichannel];
            dt100.setChannel(cd.getChannel(), cd.getG1(), cd.getG2(), cd.getV_EX());
        }
    }

    @Override
    public void initModel() {
        // Hands each table to its shared model's setTable; if two frames do this, both display and
        // edit the same model objects.
        theSC_DioTableModel.setTable(signalConditioningDioSetupTable);
        theSC_ChannelTableModel.setTable(signalConditioningChannelSetupTable);

    }
}
