/*
 * damage sizes the caret rectangle to the width of the character at the dot, and paint fills that
 * area in XOR mode.
 */
package pspinner;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Caret of the PSpinner text field: a block over the character at the dot, so the digit that the
 * spinner steps is the one shown.
 */
public class FancyCaret extends DefaultCaret {

	@Override
	protected synchronized void damage(Rectangle r) {
		if (r == null) {
			return;
		}
		// DefaultCaret is a Rectangle. Setting its fields marks the area that repaint() redraws.
		x = r.x;
		y = r.y;
		height = r.height;
		width = charWidth();
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		JTextComponent comp = getComponent();
		if (comp == null || !isVisible()) {
			return;
		}
		Rectangle r;
		try {
			r = comp.modelToView(getDot());
		} catch (BadLocationException e) {
			return;
		}
		if (r == null) {
			return;
		}
		g.setColor(comp.getCaretColor());
		// XOR keeps the character readable under the block, and a second paint restores it.
		g.setXORMode(comp.getBackground());
		g.fillRect(r.x, r.y, charWidth(), r.height);
		g.setPaintMode();
	}

	private int charWidth() {
		JTextComponent comp = getComponent();
		String text = comp.getText();
		// At the end of the text the dot equals the length, so the width of a space is used.
		char c = getDot() < text.length() ? text.charAt(getDot()) : ' ';
		return comp.getFontMetrics(comp.getFont()).charWidth(c);
	}
}
