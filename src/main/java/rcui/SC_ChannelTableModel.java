package rcui;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** Table model of the per-channel signal-conditioning settings. */
public class SC_ChannelTableModel extends AbstractTableModel {
	public SC_ChannelDef[] channels = new SC_ChannelDef[32];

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
