/*
 * Reuses RowSelectTable's fan-out in setValueAt. With column selection on, a selected cell stands
 * for its whole column.
 */
package rcui;

/**
 * Table that selects whole columns: <click> selects a column, <SHIFT><click> a range of columns.
 * A value entered in a cell of a selected column is set in the same row of every selected column.
 */
public class ColumnSelectTable extends RowSelectTable {

	public ColumnSelectTable() {
		setRowSelectionAllowed(false);
		setColumnSelectionAllowed(true);
	}
}
