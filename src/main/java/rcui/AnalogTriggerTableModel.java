/*
 * Rows are a snapshot of the master's channels taken at construction. Later config changes do not
 * add or remove rows. Values are read from, and edits written straight into, each channel's
 * AnalogTrigger. fireTableCellUpdated then tells the views.
 */
package rcui;

import dt100.AnalogTrigger;
import dt100.Board;
import dt100.Channel;
import dt100.Dt100;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Analog trigger of the master board's channels, whose commands go to the master, one row per
 * channel: enabled or not and its levels p1, p2 (editable).
 */
public class AnalogTriggerTableModel extends AbstractTableModel {
	static final String[] COLUMNS = { "Channel", "Enabled", "P1", "P2" };

	private final ArrayList<Channel> channels = new ArrayList<Channel>();

	public AnalogTriggerTableModel() {
		Board board = Dt100.getInstance().getMaster();
		// With no master, the table stays empty.
		for (int ic = 0; board != null && ic != board.getNumChannels(); ++ic) {
			channels.add(board.getChannel(ic));
		}
	}

	public void setTable(JTable table) {
		table.setModel(this);
	}

	/**
	 * The Iterator is raw and runs over the live row list.
	 */
	public Iterator getChannels() {
		return channels.iterator();
	}

	public int getRowCount() {
		return channels.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int col) {
		return COLUMNS[col];
	}

	public Class getColumnClass(int col) {
		// Boolean makes the table use a checkbox for column 1.
		return col == 1 ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		// Only the channel id in column 0 is read-only.
		return col != 0;
	}

	public Object getValueAt(int row, int col) {
		Channel c = channels.get(row);
		AnalogTrigger at = c.getAnalogTrigger();
		switch (col) {
		case 0:
			return c.makeIDString();
		case 1:
			return Boolean.valueOf(at.isEnabled());
		case 2:
			return at.getP1();
		default:
			// The default branch serves column 3, P2.
			return at.getP2();
		}
	}

	public void setValueAt(Object value, int row, int col) {
		AnalogTrigger at = channels.get(row).getAnalogTrigger();
		// Column 0 matches no case, yet the update event still fires.
		switch (col) {
		case 1:
			// The cast relies on the checkbox editor supplying a Boolean.
			at.setEnabled(((Boolean) value).booleanValue());
			break;
		case 2:
			at.setP1(level(value));
			break;
		case 3:
			at.setP2(level(value));
			break;
		}
		fireTableCellUpdated(row, col);
	}

	/** an empty level is "-", none */
	private static String level(Object value) {
		String level = value.toString().trim();
		// "  " becomes "-", and " 1.5 " becomes "1.5".
		return level.length() == 0 ? "-" : level;
	}
}
