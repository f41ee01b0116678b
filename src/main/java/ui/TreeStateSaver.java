/*
 * Records which rows of a JTree are expanded and selected, then reapplies them, persisting the two
 * vectors through SaveableState. Call getState before saving and setState after loading. Both save
 * methods write selectedRows before openClosed, and both load methods read them back in that
 * order.
 */
package ui;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JTree;

public class TreeStateSaver implements SaveableState {

	Vector<Integer> selectedRows = new Vector<Integer>();
	Vector<Boolean> openClosed = new Vector<Boolean>();
	
	private JTree tree;

	public void getState() {

		selectedRows.clear();
		// Resizes to the current row count so index i holds row i's expanded flag.
		openClosed.setSize(tree.getRowCount());
		for (int i = 0; i < tree.getRowCount(); i++) {
			if (tree.isExpanded(i)) {
				openClosed.set(i, true);
			} else {
				openClosed.set(i, false);
			}

			if (tree.isRowSelected(i)) {
				selectedRows.add(i);
			}
		}
	}

	public void setState() {
		try {

			// set expanded
			for (int rowIndex = 0; rowIndex < tree.getRowCount(); rowIndex++) {
				if (openClosed.get(rowIndex)) {
					tree.expandRow(rowIndex);
				}
			}
			// now selected

			int[] rows = new int[selectedRows.size()];
			int index = 0;
			for (Integer i : selectedRows) {
				rows[index++] = i;
			}

			tree.setSelectionRows(rows);
		} catch (ArrayIndexOutOfBoundsException e){
			System.err.println("WARNING: [Not Critical] unable to restore tree state:" + e);		
		}
	}

	public TreeStateSaver(JTree tree) {
		this.tree = tree;
	}

	@Override
	public void loadState(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Vector<Integer> selectedRows = (Vector<Integer>) in.readObject();
		@SuppressWarnings("unchecked")
		Vector<Boolean> openClosed = (Vector<Boolean>) in.readObject();
		// The fields change only after both reads succeed, so a failed read keeps the previous
		// state.
		this.selectedRows = selectedRows;
		this.openClosed = openClosed; 
	}

	@Override
	public void loadState(XMLDecoder decoder) {
		@SuppressWarnings("unchecked")
		Vector<Integer> selectedRows = (Vector<Integer>) decoder.readObject();
		@SuppressWarnings("unchecked")
		Vector<Boolean> openClosed = (Vector<Boolean>) decoder.readObject();
		this.selectedRows = selectedRows;
		this.openClosed = openClosed; 
	}

	@Override
	public void saveState(ObjectOutputStream out) throws IOException {
		out.writeObject(selectedRows);
		out.writeObject(openClosed);
	}

	@Override
	public void saveState(XMLEncoder encoder) {
		encoder.writeObject(selectedRows);
		encoder.writeObject(openClosed);
	}

}
