/*
 * Builds a Swing settings panel for an RTM DDS clock setup and copies values between it and an
 * RtmddsConfigState. The constructor lays out three titled sub-panels, ties the radio buttons into
 * ButtonGroups, gives each button an action command, and attaches a listener that swaps the
 * reference-clock field whenever the REFCLK source is toggled. Callers take the root panel from
 * getPanel, push stored settings in with setData, pull them out with getData, and ask isModified
 * whether the four text fields differ from a state object. Each radio group maps onto constants of
 * an enum in the state, and the six RIO check boxes map onto bits of an int mask.
 */
package rcui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class RtmddsConfigForm {
    private JButton launcher;
    private JPanel ddsOutputPanel;
    private JFormattedTextField maxOut;
    private JFormattedTextField defaultOut;
    private JFormattedTextField minOut;
    private JPanel inputClockPanel;
    private JPanel rioOutputPanel;
    private JCheckBox rioDO0;
    private JCheckBox rioDO3;
    private JCheckBox rioDO5;
    private JCheckBox rioDO4;
    private JCheckBox rioDO2;
    private JCheckBox rioDO1;
    private JRadioButton ddsDO4;
    private JRadioButton ddsDO5;
    private JRadioButton ddsDO3;
    private JRadioButton ddsDO2;
    private JRadioButton ddsDO1;
    private JRadioButton ddsDO0;
    private JRadioButton refClkMult20;
    private JRadioButton refClkMult8;
    private JRadioButton refClkMult4;
    private JRadioButton inClkDI1;
    private JRadioButton inClkDI0;
    private JRadioButton inClkDI2;
    private JRadioButton inClkDI5;
    private JRadioButton inClkDI4;
    private JRadioButton inClkDI3;
    private JFormattedTextField refClkFreq;
    private JPanel ddsMainControlPanel;
    private JRadioButton inClkRefclk;
    private JRadioButton inClkECM;
    private JFormattedTextField srcClkFreq;
    private JFormattedTextField ddsInternalClockFreq; 

    /**
     * Each group makes its buttons mutually exclusive; all three stay null until groupButtons runs
     * from the constructor.
     */
    ButtonGroup refClkMultGroup; 
    ButtonGroup inClkDIxGroup;  
    ButtonGroup ddsDOxGroup;   

    /**
     * Frequency forced into refClkFreq whenever the REFCLK input source becomes selected.
     */
    private final int REFCLK = 66000000;
    /**
     * Holds refClkFreq's value from the moment REFCLK was selected, so that deselecting REFCLK can
     * put it back; it stays null until the first selection, which is why the restore checks for
     * null.
     */
    private Object inClkFreq_oldTest;

    /**
     * Creates every component and places it by GridConstraints(row, column, rowSpan, colSpan,
     * ...), so the order of add calls does not decide position. The root has one column, with the
     * DDS panel in row 0, the output panel in row 1 and the RIO panel in row 2. A size policy of 3
     * is SIZEPOLICY_CAN_SHRINK combined with SIZEPOLICY_CAN_GROW. It must run before the other
     * setup steps, because all of them dereference the fields it fills.
     */
    private void $$$setupUI$$$() {
        ddsMainControlPanel = new JPanel();
        // Gaps of -1 let GridLayoutManager use its default spacing.
        ddsMainControlPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1));
        ddsMainControlPanel.setBorder(BorderFactory.createTitledBorder("RTM DDS Control Panel"));
        inputClockPanel = new JPanel();
        // Six rows by four columns: REFCLK and ECM sit in column 0 of rows 0 and 1 with DI0–DI5 to
        // their right, followed by rows for the source frequency, reference frequency, multiplier
        // and internal frequency.
        inputClockPanel.setLayout(new GridLayoutManager(6, 4, new Insets(0, 0, 0, 0), -1, -1));
        ddsMainControlPanel.add(inputClockPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null, 0, false));
        inputClockPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "DDS"));
        final JLabel label1 = new JLabel();
        label1.setText("DDS Reference Clock Frequency [Hz] ");
        inputClockPanel.add(label1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        refClkFreq = new JFormattedTextField();
        // Read-only at start; the REFCLK item listener locks the field again on selection and
        // unlocks it when REFCLK is left.
        refClkFreq.setEditable(false);
        refClkFreq.setText("66666666");
        // Spans columns 1–3, and Dimension(150, -1) fixes only the preferred width while leaving
        // the height to the default.
        inputClockPanel.add(refClkFreq, new GridConstraints(3, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        inClkDI3 = new JRadioButton();
        inClkDI3.setText("DI3");
        inputClockPanel.add(inClkDI3, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        inClkDI4 = new JRadioButton();
        inClkDI4.setText("DI4");
        inputClockPanel.add(inClkDI4, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        inClkDI5 = new JRadioButton();
        inClkDI5.setText("DI5");
        inputClockPanel.add(inClkDI5, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        inClkDI2 = new JRadioButton();
        inClkDI2.setText("DI2");
        inputClockPanel.add(inClkDI2, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        inClkDI0 = new JRadioButton();
        inClkDI0.setText("DI0");
        inputClockPanel.add(inClkDI0, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        inClkDI1 = new JRadioButton();
        inClkDI1.setText("DI1");
        inputClockPanel.add(inClkDI1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Ref Clock Multiplier");
        inputClockPanel.add(label2, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        refClkMult4 = new JRadioButton();
        refClkMult4.setText("4");
        inputClockPanel.add(refClkMult4, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        refClkMult8 = new JRadioButton();
        refClkMult8.setText("8");
        inputClockPanel.add(refClkMult8, new GridConstraints(4, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        refClkMult20 = new JRadioButton();
        refClkMult20.setText("20");
        inputClockPanel.add(refClkMult20, new GridConstraints(4, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        inClkECM = new JRadioButton();
        inClkECM.setText("ECM");
        inputClockPanel.add(inClkECM, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        inClkRefclk = new JRadioButton();
        // RIGHT keeps the text toward the east anchor like the ECM button below it.
        inClkRefclk.setHorizontalAlignment(SwingConstants.RIGHT);
        inClkRefclk.setText("REFCLK");
        inputClockPanel.add(inClkRefclk, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Source Clock Frequency");
        inputClockPanel.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        srcClkFreq = new JFormattedTextField();
        srcClkFreq.setText("66000000");
        inputClockPanel.add(srcClkFreq, new GridConstraints(2, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        final JLabel label4 = new JLabel();
        label4.setText("DDS Internal Clock Frequency [Hz]");
        inputClockPanel.add(label4, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    ddsInternalClockFreq = new JFormattedTextField();
        ddsInternalClockFreq.setEditable(false);
        ddsInternalClockFreq.setText("66666666");
        inputClockPanel.add(ddsInternalClockFreq, new GridConstraints(5, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        ddsOutputPanel = new JPanel();
        // Five rows by four columns: DO0–DO2 in row 0 and DO3–DO5 in row 1 at columns 1–3, then
        // the minimum, default and maximum rows.
        ddsOutputPanel.setLayout(new GridLayoutManager(5, 4, new Insets(0, 0, 0, 0), -1, -1));
        ddsMainControlPanel.add(ddsOutputPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null, 0, false));
        ddsOutputPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "DDS Output"));
    ddsDO0 = new JRadioButton();
        ddsDO0.setText("DO0");
        ddsOutputPanel.add(ddsDO0, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        ddsDO1 = new JRadioButton();
        ddsDO1.setText("DO1");
        ddsOutputPanel.add(ddsDO1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        ddsDO2 = new JRadioButton();
        ddsDO2.setText("DO2");
        ddsOutputPanel.add(ddsDO2, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        ddsDO3 = new JRadioButton();
        ddsDO3.setText("DO3");
        ddsOutputPanel.add(ddsDO3, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        ddsDO5 = new JRadioButton();
        ddsDO5.setText("DO5");
        ddsOutputPanel.add(ddsDO5, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label5 = new JLabel();
        label5.setText("Minimum [Hz]");
        ddsOutputPanel.add(label5, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label6 = new JLabel();
        label6.setText("Default [Hz]");
        ddsOutputPanel.add(label6, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label7 = new JLabel();
        label7.setText("Maximum [Hz]");
        ddsOutputPanel.add(label7, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final Spacer spacer1 = new Spacer();
        ddsOutputPanel.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
        defaultOut = new JFormattedTextField();
        ddsOutputPanel.add(defaultOut, new GridConstraints(3, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        minOut = new JFormattedTextField();
        // Minimum lands in row 2 even though it is added after the default field in row 3, because
        // only the constraints decide the cell.
        ddsOutputPanel.add(minOut, new GridConstraints(2, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        maxOut = new JFormattedTextField();
        ddsOutputPanel.add(maxOut, new GridConstraints(4, 1, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        ddsDO4 = new JRadioButton();
        ddsDO4.setText("DO4");
        ddsOutputPanel.add(ddsDO4, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        rioOutputPanel = new JPanel();
        // One row of six columns; each check box's column equals its DO index, whatever the add
        // order.
        rioOutputPanel.setLayout(new GridLayoutManager(1, 6, new Insets(0, 0, 0, 0), -1, -1));
        ddsMainControlPanel.add(rioOutputPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3, 3, null, null, null, 0, false));
        rioOutputPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "RIO Output Enables"));
        rioDO0 = new JCheckBox();
        rioDO0.setText("DO0");
        rioOutputPanel.add(rioDO0, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        rioDO1 = new JCheckBox();
        rioDO1.setText("DO1");
        rioOutputPanel.add(rioDO1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        rioDO2 = new JCheckBox();
        rioDO2.setText("DO2");
        rioOutputPanel.add(rioDO2, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        rioDO4 = new JCheckBox();
        rioDO4.setText("DO4");
        rioOutputPanel.add(rioDO4, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        rioDO5 = new JCheckBox();
        rioDO5.setText("DO5");
        rioOutputPanel.add(rioDO5, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        rioDO3 = new JCheckBox();
        rioDO3.setText("DO3");
        rioOutputPanel.add(rioDO3, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel as getPanel.
        return ddsMainControlPanel;
    }

    /**
     * Registering in the constructor means that creating a subclass instance wires its
     * actionPerformed to every button the group holds at that moment. Buttons added to the group
     * later are not covered, so the group must be filled before the listener is created.
     */
    abstract class ButtonGroupListener implements ActionListener {
        public ButtonGroupListener( ButtonGroup g ) {
            for (Enumeration<AbstractButton> b = g.getElements(); b.hasMoreElements(); ) {
                b.nextElement().addActionListener(this);
            }
        }
    }

    /**
     * Must run after $$$setupUI$$$, since it adds the created buttons to new groups. Within a
     * group, selecting one button clears the others, and getData's first-match chains rely on that
     * to find a single choice.
     */
    void groupButtons() {
        // Ref Clock group is simple
	refClkMultGroup = new ButtonGroup();
        refClkMultGroup.add(refClkMult20);
        refClkMultGroup.add(refClkMult8);
        refClkMultGroup.add(refClkMult4);

        // inClK Source	
        inClkDIxGroup = new ButtonGroup();
        inClkDIxGroup.add(inClkDI0);
        inClkDIxGroup.add(inClkDI1);
        inClkDIxGroup.add(inClkDI2);
        inClkDIxGroup.add(inClkDI3);
        inClkDIxGroup.add(inClkDI4);
        inClkDIxGroup.add(inClkDI5);
	inClkDIxGroup.add(inClkRefclk);
	inClkDIxGroup.add(inClkECM);
        // The listener compares against the action commands that setButtonIdents assigns, "E" for
        // ECM and "R" for REFCLK. Commands are read when the event fires, so assigning them after
        // this registration still takes effect.
        new ButtonGroupListener(inClkDIxGroup) {
            public void actionPerformed(ActionEvent e) {
                if ("E".equals(e.getActionCommand()) || "R".equals(e.getActionCommand()) ) {
                }
            }
        };

        // The DDS output buttons only gain exclusivity here, and getData reads their selection
        // later.
        ddsDOxGroup = new ButtonGroup();
        ddsDOxGroup.add(ddsDO0);
        ddsDOxGroup.add(ddsDO1);
        ddsDOxGroup.add(ddsDO2);
        ddsDOxGroup.add(ddsDO3);
        ddsDOxGroup.add(ddsDO4);
        ddsDOxGroup.add(ddsDO5);

    }

    void setButtonIdents() {
        // The action command of each button names the DOx/DIx index or option it stands for
        ddsDO5.setActionCommand("5");
        ddsDO4.setActionCommand("4");
        ddsDO3.setActionCommand("3");
        ddsDO2.setActionCommand("2");
        ddsDO1.setActionCommand("1");
        ddsDO0.setActionCommand("0");
        rioDO5.setActionCommand("5");
        rioDO4.setActionCommand("4");
        rioDO3.setActionCommand("3");
        rioDO2.setActionCommand("2");
        rioDO1.setActionCommand("1");
        rioDO0.setActionCommand("0");
        // Multiplier commands carry the factor itself, so the ×20 button reports "20".
        refClkMult20.setActionCommand("20");
        refClkMult8.setActionCommand("8");
        refClkMult4.setActionCommand("4");
        inClkDI5.setActionCommand("5");
        inClkDI4.setActionCommand("4");
        inClkDI3.setActionCommand("3");
        inClkDI2.setActionCommand("2");
        inClkDI1.setActionCommand("1");
        inClkDI0.setActionCommand("0");
        // Letters instead of digits keep REFCLK and ECM apart from DI0–DI5, which share the same
        // group.
        inClkRefclk.setActionCommand("R");
        inClkECM.setActionCommand("E");
    }

    /**
     * Runs last in the constructor because the listener reads refClkFreq, REFCLK and refClkMult4,
     * all of which exist by then.
     */
    void hookButtonActions() {
        new RtmddsConfigActions();

        // The only funky action is the clk on/off button
        inClkRefclk.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // On selection the current value is saved, the fixed REFCLK frequency is forced in
                // and locked, and ×4 is selected; because refClkMult4 is in refClkMultGroup, the
                // other multiplier buttons are cleared.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    inClkFreq_oldTest = refClkFreq.getValue();
                    refClkFreq.setValue(REFCLK);
                    refClkFreq.setEditable(false);
                    refClkMult4.setSelected(true);
		} else {
                    // Deselection happens when another source in inClkDIxGroup is picked. The
                    // saved value comes back only if one was saved, and the field becomes editable
                    // again in either case.
                    if (inClkFreq_oldTest!=null) 
			    refClkFreq.setValue(inClkFreq_oldTest);
                    refClkFreq.setEditable(true);
                }
	    }
	});
	
    }
    
    /**
     * Order matters: components first, then groups, then action commands, then the item listener.
     */
    public RtmddsConfigForm() {
        $$$setupUI$$$();
        groupButtons();
        setButtonIdents();
        hookButtonActions();
    }

    public JPanel getPanel() {
        return ddsMainControlPanel;
    }

    int dog;

    /**
     * Fills the form from a state object in a fixed order: the reference frequency, the three
     * output fields, then the radio selections and the check boxes. The frequency string must
     * parse as an int, because Integer.parseInt throws NumberFormatException otherwise, null
     * included.
     */
    public void setData(RtmddsConfigState data) {
        refClkFreq.setValue(Integer.parseInt(data.getInClkFreq()));
        defaultOut.setText(data.getDefaultOut());
        minOut.setText(data.getMinOut()); 
        maxOut.setText(data.getMaxOut()); 
        // Case labels are bare constants of the DdsOutput enum, not the button fields with the
        // same names. A null ddsOutput makes the switch throw NullPointerException, and an
        // unmatched value falls to default and leaves the current selection as it was.
        switch ( data.ddsOutput ) {
        case ddsDO0: 
		ddsDO0.setSelected(true);
		break;
        case ddsDO1: 
		ddsDO1.setSelected(true);
		break;
        case ddsDO2: 
		ddsDO2.setSelected(true);
		break;
        case ddsDO3: 
		ddsDO3.setSelected(true);
		break;
        case ddsDO4: 
		ddsDO4.setSelected(true);
		break;
        case ddsDO5: 
		ddsDO5.setSelected(true);
		break;
        default:
	  	break;
	}
        // Selecting inClkRefclk here fires its item listener if its state changes, which replaces
        // the frequency loaded above with REFCLK and selects ×4. Picking another source while
        // REFCLK is selected fires the deselect branch instead. Both run synchronously inside
        // setSelected.
        switch ( data.inClkSrc ) {
        case INCLK_DI0: 
		inClkDI0.setSelected(true);
		break;
        case INCLK_DI1: 
		inClkDI1.setSelected(true);
		break;
        case INCLK_DI2: 
		inClkDI2.setSelected(true);
		break;
        case INCLK_DI3: 
		inClkDI3.setSelected(true);
		break;
        case INCLK_DI4: 
		inClkDI4.setSelected(true);
		break;
        case INCLK_DI5: 
		inClkDI5.setSelected(true);
		break;
        case INCLK_ECM: 
		inClkECM.setSelected(true);
		break;
        case INCLK_REFCLK: 
		inClkRefclk.setSelected(true);
		break;
        default:
	  	break;
	}

        // Placed after the source switch, so a stored multiplier wins over the ×4 that the REFCLK
        // listener may have just selected.
        switch ( data.refClkMult ) {
        case refClkMult20: 
		refClkMult20.setSelected(true);
		break;
        case refClkMult8: 
		refClkMult8.setSelected(true);
		break;
        case refClkMult4: 
		refClkMult4.setSelected(true);
		break;
        default:
	  	break;
	}

	// Each box is checked when its bit is set in the mask. For a mask holding only the rioDO0 and
	// rioDO2 bits, DO0 and DO2 are checked and the other four are cleared.
	rioDO0.getModel().setSelected( (data.rioDOx&RtmddsConfigState.rioDO0)!=0);
	rioDO1.getModel().setSelected( (data.rioDOx&RtmddsConfigState.rioDO1)!=0);
	rioDO2.getModel().setSelected( (data.rioDOx&RtmddsConfigState.rioDO2)!=0);
	rioDO3.getModel().setSelected( (data.rioDOx&RtmddsConfigState.rioDO3)!=0);
	rioDO4.getModel().setSelected( (data.rioDOx&RtmddsConfigState.rioDO4)!=0);
	rioDO5.getModel().setSelected( (data.rioDOx&RtmddsConfigState.rioDO5)!=0);

	}

    /**
     * Copies the form back into the state. Each radio group is read as a first-match chain, so the
     * chain's last constant is stored when nothing earlier in it is selected.
     */
    public void getData(RtmddsConfigState data) {
	// Let's work with Strings only.
        data.setInClkFreq(String.valueOf(refClkFreq.getValue()));
        data.setDefaultOut(defaultOut.getText());
        data.setMinOut(minOut.getText()); 
        data.setMaxOut(maxOut.getText()); 
        // With no DDS output button selected, as before any setData call, ddsDO5 is stored.
        data.ddsOutput = ddsDO0.isSelected()?RtmddsConfigState.DdsOutput.ddsDO0:
			 ddsDO1.isSelected()?RtmddsConfigState.DdsOutput.ddsDO1:
			 ddsDO2.isSelected()?RtmddsConfigState.DdsOutput.ddsDO2:
			 ddsDO3.isSelected()?RtmddsConfigState.DdsOutput.ddsDO3:
			 ddsDO4.isSelected()?RtmddsConfigState.DdsOutput.ddsDO4:
  					     RtmddsConfigState.DdsOutput.ddsDO5;
        // This follows the same pattern: when none of DI0–DI5 and ECM is selected, INCLK_REFCLK is
        // stored.
        data.inClkSrc = inClkDI0.isSelected() ? data.inClkSrc.INCLK_DI0 :
			inClkDI1.isSelected() ? data.inClkSrc.INCLK_DI1 :
			inClkDI2.isSelected() ? data.inClkSrc.INCLK_DI2 :
			inClkDI3.isSelected() ? data.inClkSrc.INCLK_DI3 :
			inClkDI4.isSelected() ? data.inClkSrc.INCLK_DI4 :
			inClkDI5.isSelected() ? data.inClkSrc.INCLK_DI5 : 
			inClkECM.isSelected() ? data.inClkSrc.INCLK_ECM : 
						data.inClkSrc.INCLK_REFCLK ;

        // Stores refClkMult4 when neither ×20 nor ×8 is selected.
        data.refClkMult = refClkMult20.isSelected() ? RtmddsConfigState.RefClkMult.refClkMult20 :
			refClkMult8.isSelected() ? RtmddsConfigState.RefClkMult.refClkMult8 :
						RtmddsConfigState.RefClkMult.refClkMult4 ;

        // Rebuilds the mask from scratch by OR-ing the bit of each checked box, so the bits of
        // unchecked boxes end up cleared. With DO1 and DO5 checked, the result is rioDO1 | rioDO5.
        data.rioDOx = (rioDO0.getModel().isSelected()?RtmddsConfigState.rioDO0:0) |
		    (rioDO1.getModel().isSelected()?RtmddsConfigState.rioDO1:0) |
		    (rioDO2.getModel().isSelected()?RtmddsConfigState.rioDO2:0) |
		    (rioDO3.getModel().isSelected()?RtmddsConfigState.rioDO3:0) |
		    (rioDO4.getModel().isSelected()?RtmddsConfigState.rioDO4:0) |
		    (rioDO5.getModel().isSelected()?RtmddsConfigState.rioDO5:0) ;
	}

    

    
    public boolean isModified(RtmddsConfigState data) {
        // Only the four text fields are compared, each as plain text (the frequency as getData
        // stores it), with null matching null. Button and check box states do not count.
        if (!String.valueOf(refClkFreq.getValue()).equals(data.getInClkFreq()))
            return true;
        // The null-aware test avoids calling equals on a null text while still reporting a change
        // when only one side is null.
        if (defaultOut.getText() != null ? !defaultOut.getText().equals(data.getDefaultOut()) : data.getDefaultOut() != null)
            return true;
        if (minOut.getText() != null ? !minOut.getText().equals(data.getMinOut()) : data.getMinOut() != null)
            return true;
        if (maxOut.getText() != null ? !maxOut.getText().equals(data.getMaxOut()) : data.getMaxOut() != null)
            return true;
        return false;
    }

    public class RtmddsConfigActions {

    }
}
