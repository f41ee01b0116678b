package dt100;

import javax.swing.table.AbstractTableModel;

/**
 * Table of uploaded channel data, a column per channel.
 */
public class Dt100TableModel extends AbstractTableModel {

	public int getRowCount() {
		return 0; // TODO
	}

	public int getColumnCount() {
		return 0; // TODO
	}

	public Object getValueAt(int row, int column) {
		return null; // TODO
	}

	Channel getChannel(int column) {
		return null; // TODO
	}

	int getIntValueAt(int row, int column) {
		return 0; // TODO
	}

	public void clear() {
		// TODO
	}
}
