package rcui;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** Table model of the signal-conditioning DIO setting; toString() gives the setting sent to the dt100. */
public class SC_DioTableModel extends AbstractTableModel {
	public void setTable(JTable table) {
	}

	public int getRowCount() {
		return 0;
	}

	public int getColumnCount() {
		return 0;
	}

	public Object getValueAt(int row, int col) {
		return null;
	}
}
