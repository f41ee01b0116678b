/*
 * Presents 32 SC_ChannelDef objects as a Swing table turned sideways, so each channel is a column
 * and each setting a row. Column n maps to channels[n-1], whose channel number is also n, so the
 * header and the channel number agree. Edits parse the cell text back into the matching field and
 * notify the view only when the parse succeeds.
 */
package rcui;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Per-channel signal-conditioning settings: one column per channel (1..32), rows G1, G2 and V_EX.
 * Column 0 holds the row names.
 */
public class SC_ChannelTableModel extends AbstractTableModel {
	static final String[] ROWS = { "G1", "G2", "V_EX" };

	public SC_ChannelDef[] channels = new SC_ChannelDef[32];

	public SC_ChannelTableModel() {
		for (int ic = 0; ic != channels.length; ++ic) {
			channels[ic] = new SC_ChannelDef(ic + 1);
		}
	}

	public void setTable(JTable table) {
		table.setModel(this);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	public int getRowCount() {
		return ROWS.length;
	}

	public int getColumnCount() {
		return channels.length + 1;
	}

	public String getColumnName(int col) {
		return col == 0 ? "" : String.valueOf(col);
	}

	public boolean isCellEditable(int row, int col) {
		return col != 0;
	}

	public Object getValueAt(int row, int col) {
		if (col == 0) {
			return ROWS[row];
		}
		// col - 1 skips the label column; col 0 never reaches here.
		SC_ChannelDef cd = channels[col - 1];
		switch (row) {
		case 0:
			return cd.getG1();
		case 1:
			return cd.getG2();
		default:
			return cd.getV_EX();
		}
	}

	/** text from the cell editor; text that is not a number leaves the setting as it was */
	public void setValueAt(Object value, int row, int col) {
		SC_ChannelDef cd = channels[col - 1];
		// trim lets " 2 " parse as 2, since Integer.parseInt rejects surrounding spaces.
		String text = value.toString().trim();
		try {
			switch (row) {
			case 0:
				cd.g1 = Integer.parseInt(text);
				break;
			case 1:
				cd.g2 = Integer.parseInt(text);
				break;
			default:
				cd.v_ex = Double.parseDouble(text);
				break;
			}
		} catch (NumberFormatException e) {
			// Returning before fireTableCellUpdated leaves the setting and the view at their old
			// value.
			return;
		}
		fireTableCellUpdated(row, col);
	}
}
