/*
 * Builds a fixed-width integer spinner whose step follows the caret. Each caret move in the editor
 * text goes through calculateDecade to become a power of ten, and setDecade stores it as the
 * model's step, so spinning changes the digit under the caret. The constructor builds the form,
 * creates a clamping SpinnerNumberModel and installs a zero-padded NumberEditor with the shared
 * caret. It then wires the four small buttons through java.beans.EventHandler to ButtonActions.
 */
package pspinner;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.EventHandler;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Caret;

/**
 * PSpinner - simple spinner with standard digits
 * The Spinner supports constant string format for comma separators
 */
		    
public class PSpinner {
    static Logger logger = Logger.getLogger(PSpinner.class.getName());
    
    private JSpinner spinner;
    private JPanel mainPanel;
    private JButton minBut;
    private JButton maxBut;
    private JButton cursorLeft;
    private JButton cursorRight;
    
    SpinnerNumberModel model;
    
    

    /**
     * Returns ten raised to the number of non-comma characters right of mark, which is the place
     * value of the digit at mark. It returns 0 when mark is outside the text or sits on a comma.
     * Example: txt "12,345" with mark 0 sees '5','4','3',',','2', skips the comma, multiplies four
     * times and gives 10000.
     */
    static int calculateDecade(String txt, int mark) {
        char[] chars = txt.toCharArray();
        
        if (mark >= 0 && mark < chars.length) {
            if (chars[mark] == ',')
                return 0;
            int decade = 1;
            int lsb = chars.length;
	
            // The pre-decrement starts at the last index and stops before mark, so the digit at
            // mark is not counted; a mark on the last character gives 1.
            while(--lsb > mark){
                try {
                    if (chars[lsb] != ','){
                        decade *= 10;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    logger.severe("OOB" + e);
                }
            }
            return decade;
        }else{
            return 0;
        }
    }
    
    /**
     * A result of 0 from calculateDecade leaves the previous step in place, so the step never
     * becomes zero.
     */
    void setDecade(int mark) {
        JComponent edcomp = spinner.getEditor();
     
        if (edcomp instanceof JSpinner.NumberEditor) {
            JSpinner.NumberEditor editor = (JSpinner.NumberEditor)edcomp;  
            String txt = editor.getTextField().getText();   
            int decade = calculateDecade(txt, mark);
            if (decade > 0){
                // This goes to the model's overridden setStepSize, which stores the value in
                // my_step for getNextValue and getPreviousValue.
                model.setStepSize(new Integer(decade));
            }    
            logger.fine(
                "value:" + model.getValue() + 
                " mark:" + mark + 
                " txt:" + txt + 
                " len:" + txt.length());
        }
    }
    
    /**
     * The one caret shared by the editor text field, its change listener, the editor override and
     * ButtonActions; its position selects the decade.
     */
    final Caret caret = new FancyCaret();             
    
    JSpinner.NumberEditor editor;
    
    /**
     * Must run after the final editor is installed, because the caret and its listener are
     * attached to that editor's text field.
     */
    private void addCaret(){
        JComponent edcomp = spinner.getEditor();
     
        if (edcomp instanceof JSpinner.NumberEditor) {
            JSpinner.NumberEditor editor = (JSpinner.NumberEditor)edcomp;
                    

            caret.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // Uses the mark, which equals the dot when nothing is selected, so every caret
                    // move re-derives the step.
                    setDecade(caret.getMark());
                }

            });
        
            editor.getTextField().setCaret(caret);
            caret.setVisible(true);     
        }
    }
    
    /**
     * $$$ Form Crud from here $$$
     */
   private void $$$setupUI$$$() {
      mainPanel = new JPanel();
      // The grid has two rows and six columns. The spinner spans row 0; row 1 holds maxBut, a
      // spacer, cursorLeft, cursorRight, a spacer and minBut in columns 0 to 5.
      mainPanel.setLayout(new GridLayoutManager(2, 6, new Insets(0, 0, 0, 0), -1, -1));
      spinner = new JSpinner();
      spinner.setToolTipText("Set Value - edit, or spin - keyboard arrows work well too");
      mainPanel.add(spinner, new GridConstraints(0, 0, 1, 6, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
      minBut = new JButton();
      minBut.setFont(new Font(minBut.getFont().getName(), minBut.getFont().getStyle(), 6));
      minBut.setText(">|");
      minBut.setToolTipText("Range Min");
      mainPanel.add(minBut, new GridConstraints(1, 5, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
      maxBut = new JButton();
      maxBut.setFont(new Font(maxBut.getFont().getName(), maxBut.getFont().getStyle(), 6));
      maxBut.setText("|<");
      maxBut.setToolTipText("Range Max");
      mainPanel.add(maxBut, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
      cursorLeft = new JButton();
      cursorLeft.setFont(new Font(cursorLeft.getFont().getName(), cursorLeft.getFont().getStyle(), 6));
      cursorLeft.setText("<");
      cursorLeft.setToolTipText("Decade+ (Hint keyboard arrows work well)");
      mainPanel.add(cursorLeft, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
      cursorRight = new JButton();
      cursorRight.setFont(new Font(cursorRight.getFont().getName(), cursorRight.getFont().getStyle(), 6));
      cursorRight.setText(">");
      cursorRight.setToolTipText("Decade- (Hint keyboard arrows work well)");
      mainPanel.add(cursorRight, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
      final Spacer spacer1 = new Spacer();
      mainPanel.add(spacer1, new GridConstraints(1, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
      final Spacer spacer2 = new Spacer();
      mainPanel.add(spacer2, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null, 0, false));
   }

   /** @noinspection ALL */
   public JComponent $$$getRootComponent$$$() {
      return mainPanel;
   }
   /**
    * The class and its methods are public because EventHandler calls them reflectively by the
    * names given in the constructor. A rename breaks its button only at click time.
    */
   public class ButtonActions {
        /**
         * Returns focus to the spinner editor after a button click, so the caret stays visible and
         * the arrow keys keep acting on the chosen decade.
         */
        void forceFocus(){
            spinner.getEditor().grabFocus();
            spinner.getEditor().enableInputMethods(true);
            spinner.getEditor().setVerifyInputWhenFocusTarget(true);
            caret.setVisible(true);
        }
        public void onMin(){
            model.setValue(model.getMinimum());
            forceFocus();
        }
        public void onMax(){
            model.setValue(model.getMaximum());
            forceFocus();
        }
        public void onCaretLeft(){                  
            // Clamped at 0. Moving the dot fires the caret listener, which recomputes the step.
            caret.setDot(Math.max(0, caret.getDot()-1));
            forceFocus();
        }
        public void onCaretRight() {                        
            // Clamped to the last character index, because calculateDecade returns 0 for a mark
            // equal to the text length and the step would then stay unchanged.
            caret.setDot(Math.min(caret.getDot()+1, editor.getTextField().getText().length()-1));
            System.out.println("RIGHT:" + caret.getDot());
            forceFocus();
        }
    }      
   ButtonActions buttonActions;
        
   
    public PSpinner(final int digits) {
       $$$setupUI$$$();
        
       buttonActions = new ButtonActions();
        
       // Math.pow yields doubles, so the model holds Double values: start 10^(digits-1), range 0
       // to 10^digits-1, step 1. With 8 digits that is 10000000 within 0..99999999.
       this.model = new SpinnerNumberModel(Math.pow(10,(digits-1)), 0, Math.pow(10,digits)-1, 1) {
           // This is the step that spinning uses. The overridden setStepSize writes only here, so
           // the superclass step size stays 1.
           long my_step = 1;
           
           @Override
           public Object getNextValue() {
                long v = getNumber().longValue() + my_step;
                Double next = new Double(v);
            
                // Clamps to the maximum instead of returning null at the limit. Example with 8
                // digits: value 99999990 and step 100 give 100000090, which is not below the
                // maximum, so 99999999 is returned.
                if (getMaximum().compareTo(next) > 0){
                    return next;
                }else{
                    return getMaximum();
                }
            }
           @Override
            public Object getPreviousValue() {
               logger.fine("");
                long v = getNumber().intValue() - my_step;
                Double prev = new Double(v);
                   
                // Clamps to the minimum the same way: value 30 with step 100 gives -70, so the
                // minimum 0 is returned.
                if (getMinimum().compareTo(prev) < 0){
                    return prev;
                }else{
                    return getMinimum();
                }
            }
            @Override
            public void setStepSize(Number stepSize) {
                my_step = stepSize.longValue();
            }
            
           @Override
           public void setValue(Object value) {
               logger.fine("" + value );
               super.setValue(value);
           }
           
        };
               
        spinner.setModel(model);

        // A pattern of digits zeros pads values with leading zeros. The text then keeps a fixed
        // length, and each caret index keeps the same place value; 8 digits gives "00000000".
        StringBuffer fmt = new StringBuffer();
        for (int i = 0; i < digits; ++i){
            fmt.append("0");
        }
        spinner.setEditor(editor = new JSpinner.NumberEditor(spinner, fmt.toString()){
                @Override
                    public void stateChanged(ChangeEvent e) {
                        // Saves the dot before the superclass reformats the text for the new value
                        // and restores it afterwards, so the chosen decade survives each spin.
                        int dot = caret.getDot();
                        super.stateChanged(e);
                        caret.setDot(dot);
                    }
                
            });
        
        addCaret();
 
        minBut.addActionListener(
                EventHandler.create(
                    ActionListener.class, buttonActions, "onMin"));
        maxBut.addActionListener(
                EventHandler.create(
                    ActionListener.class, buttonActions, "onMax"));
        cursorLeft.addActionListener(
                EventHandler.create(
                    ActionListener.class, buttonActions, "onCaretLeft"));
        cursorRight.addActionListener(
                EventHandler.create(
                    ActionListener.class, buttonActions, "onCaretRight"));
        
        model.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                }   
            });
                       
        // Puts the caret on the last digit; the caret listener then sets the first step to 1.
        caret.setDot(editor.getTextField().getText().length()-1);
    }
    
    public void setValue(int value){
        model.setValue(value);
    }
    
    /**
     * Lowers the current value to the new maximum before setting it, so the value is never left
     * above the maximum.
     */
    public void setMaximum(int value) {
        Double vmax = new Double(value);
        if (model.getNumber().doubleValue() > vmax) {
            model.setValue(vmax);
        }
        
        model.setMaximum(vmax);
    }
    
    public void setMinimum(int value) {
        model.setMinimum(new Double(value));
    }
            
    public int getValue(){
        return model.getNumber().intValue();
    }
    
    /**
     * Demo window with an 8-digit spinner; closing the window ends the process.
     */
    public static void main(String[] args) {
        PSpinner sp = new PSpinner(8);
        JFrame frame = new JFrame("PSpinner");
        frame.setContentPane(sp.mainPanel);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
    }

}
