package pspinner;

import javax.swing.text.DefaultCaret;

/** Caret of the PSpinner text field. */
public class FancyCaret extends DefaultCaret {
}
