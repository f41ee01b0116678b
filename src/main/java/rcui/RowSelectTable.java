/*
 * Cells are selectable, but columns are limited to one contiguous interval. setValueAt copies an
 * edit into every editable selected column of that row.
 */
package rcui;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Table whose cells are selected as a range along a row: <click> selects a cell, <SHIFT><click>
 * extends the selection over a range of columns. A value entered in a selected cell is set in
 * every selected column of that row.
 */
public class RowSelectTable extends JTable {

	public RowSelectTable() {
		setCellSelectionEnabled(true);
		// Single interval keeps the selected columns contiguous.
		getColumnModel().getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	}

	public void setValueAt(Object value, int row, int column) {
		// An edit in an unselected cell touches only that cell.
		if (!isCellSelected(row, column)) {
			super.setValueAt(value, row, column);
			return;
		}
		int[] columns = getSelectedColumns();
		for (int ic = 0; ic != columns.length; ++ic) {
			if (isCellEditable(row, columns[ic])) {
				// With columns 1..3 selected, a value entered in row 4, column 2 lands in columns
				// 1, 2 and 3 of row 4. Read-only columns in the range are skipped.
				super.setValueAt(value, row, columns[ic]);
			}
		}
	}
}
