/*
 * Supplies a fixed table of 64 rows and one column whose cell values encode position as column*100
 * + row; row 5 gives 5.0.
 */
package xyplot;

import javax.swing.table.AbstractTableModel;

public class TestTableModel extends AbstractTableModel {

	@Override
	public int getRowCount() {
		return 64;
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return new Double(columnIndex*100+ rowIndex );
	}

	public TestTableModel() {
		System.out.println( "TestTableModel()");
	}

}
