/*
 * Pairs a JSlider with an integer text field, both driven by one BoundedRangeModel. Moving the
 * slider updates the text. Pressing Enter in the field commits a valid number, which moves the
 * slider. Every model change calls fireAction, a no-op hook that subclasses override to react to
 * values. The GridLayoutManager and GridConstraints come from the IntelliJ form runtime.
 */
package ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

/** UI to set slider bar */

public class SliderControl extends JPanel implements ActionListener, ChangeListener, PropertyChangeListener {
	private JSlider slider;
	private JFormattedTextField setPoint;
	
	/**
	 * Detaches this listener from the old model first so its changes stop reaching the control. It
	 * resets the formatter bounds to the new range so out-of-range entries are rejected.
	 */
	public void setModel(BoundedRangeModel model) {
		slider.getModel().removeChangeListener(this);
		slider.setModel(model);
		NumberFormatter formatter = (NumberFormatter) setPoint.getFormatter();
		formatter.setMinimum(model.getMinimum());
		formatter.setMaximum(model.getMaximum());
		setPoint.setValue(model.getValue());
		model.addChangeListener(this);
	}
	
	
	/**
	 * Goes through the slider's model, so stateChanged runs, updating the text and calling
	 * fireAction.
	 */
	public void setValue(int value) {
		slider.setValue(value);
	}
	
	/**
	 * Leaves slider and setPoint unset; only the four-argument constructor builds them.
	 */
	protected SliderControl() {
		
	}
	public SliderControl(String name, int orientation, BoundedRangeModel model, int spacing) {
		
		// Grid of 5 rows by 2 columns; only rows 1 and 2 of column 0 are filled.
		this.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1));
		
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), name));
		
		slider = new JSlider(model);
		slider.setOrientation(orientation);
		// Ticks are only spaced when spacing exceeds 10; minors fall at half spacing, e.g. 512
		// gives majors every 512 and minors every 256.
		if (spacing > 10){
			slider.setMajorTickSpacing(spacing);
			slider.setMinorTickSpacing(spacing/2);
		}		
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);

		NumberFormat numberFormat = NumberFormat.getIntegerInstance();
		NumberFormatter formatter = new NumberFormatter(numberFormat);
		// Bounds match the model, so text outside the range fails isEditValid and is never
		// committed.
		formatter.setMinimum(model.getMinimum());
		formatter.setMaximum(model.getMaximum());


		this.add(slider, new GridConstraints(1, 0, 1,
		         1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL,
		         GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
		         null, null, null));

		//Create the text field and set it up.
		setPoint = new JFormattedTextField(formatter);
		// Sets the initial text before the property listener is added, so this does not move the
		// slider.
		setPoint.setValue(model.getValue());
		setPoint.setColumns(5); //get some space

		this.add(setPoint, new GridConstraints(2, 0, 1,
		         1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
		         GridConstraints.SIZEPOLICY_WANT_GROW, 0,
		         null, null, null));

		//Add Listeners to the text field.
		setPoint.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
		                           "check");
		// Enter runs this action: invalid text beeps and is selected for retyping rather than
		// being silently reverted.
		setPoint.getActionMap().put("check", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
	            System.err.println("setPoint action Performed " +  e);
	            if (!setPoint.isEditValid()) { //The text is invalid.
					Toolkit.getDefaultToolkit().beep();
		            setPoint.selectAll();
	            } else {
		            try {
			            // Commits the value, firing a "value" property change that
			            // propagationChange turns into a slider move; the ParseException cannot
			            // follow a passing isEditValid.
			            setPoint.commitEdit();     //commit the value
		            } catch (ParseException exc) {
		            }
	            }
            }
        });

		//listen for setPoint textfield changed
		setPoint.addPropertyChangeListener(this);
		//listen for slider change values
		model.addChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if ("value".equals(e.getPropertyName())) {
			Number value = (Number)e.getNewValue();
			// slider is null on the no-argument constructor; value can be null when the field
			// holds no value.
			if (slider != null && value != null) {
				slider.setValue(value.intValue());
			}
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		BoundedRangeModel source = (BoundedRangeModel)e.getSource();
		int value = source.getValue();
		// During a drag only the text changes, which avoids a "value" event feeding back into the
		// slider mid-drag. The final value is committed on release. fireAction still runs for
		// every intermediate value.
		if (!source.getValueIsAdjusting()) { //done adjusting
			// The resulting property event sets the slider to the same value, which the model
			// ignores, so the loop ends here.
			setPoint.setValue(new Integer(value)); //update value 
		} else { //value is adjusting; just set the text
			setPoint.setText(String.valueOf(value));
		}

		fireAction(value);
	}

	/** to be implemented by client
	 * @param value
	 */
	protected void fireAction(int value) {
		;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

	/**
	 * Convenience factory for a vertical control.
	 */
	public static SliderControl createVerticalInstance(String name, BoundedRangeModel model, int spacing) {
		return new SliderControl(name, SwingConstants.VERTICAL, model, spacing);
	}
	
	/**
	 * Test stub: the first argument gives the slider count, and a second not starting with "one"
	 * gives each slider its own model. With one shared model, all sliders move together.
	 */
	public static void main(String[] args) {
		int maxchannels = 1;
		boolean one_model = true;
		
		if (args.length> 0){
			maxchannels = Integer.parseInt(args[0]);
			if (args.length > 1) {
				one_model = args[1].startsWith("one");
			}
		}
		
		System.err.println("PGMWASHERE");
		JFrame frame = new JFrame("VerticalSlider Test Stub");

		frame.setLayout(new FlowLayout());
		// Value 50, extent 0, range 0 to 100.
		BoundedRangeModel model = new DefaultBoundedRangeModel(50, 0, 0, 100);
		
		for (int channel = 1; channel <= maxchannels; ++channel) {
			SliderControl vs1 = createVerticalInstance(String.valueOf(channel), model, 10);
			if (!one_model) {
				// The model is replaced after vs1 takes the current one, so each later slider gets
				// a fresh model.
				model = new DefaultBoundedRangeModel(50, 0, 0, 100);
			}
			frame.add(vs1);
		}

		System.err.println("PGMWASHERE");
		frame.setJMenuBar(null);

		frame.pack();

		frame.setVisible(true);

	}
}
