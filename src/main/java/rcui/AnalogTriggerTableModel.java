package rcui;

import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** Table model of the per-channel analog trigger settings. */
public class AnalogTriggerTableModel extends AbstractTableModel {
	public void setTable(JTable table) {
	}

	public Iterator getChannels() {
		return null;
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
