/*
 * Presents a list of ChannelData as a Swing table. Each cell is read through the ChannelData at
 * that column, or converted through the channel's range when volts is set. The index column is
 * handled by shifting the column number before any data lookup, so the package methods take
 * data-column numbers.
 */
package dt100;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of uploaded channel data, a column per channel, in raw counts or volts, with an optional
 * leading index column. getChannel/getIntValueAt count data columns only.
 */
public class Dt100TableModel extends AbstractTableModel {

	private final List<ChannelData> data;
	private final boolean with_index;
	private final boolean volts;

	Dt100TableModel(List<ChannelData> data, boolean with_index, boolean volts) {
		this.data = data;
		this.with_index = with_index;
		this.volts = volts;
	}

	Dt100TableModel() {
		this(new ArrayList<ChannelData>(), false, false);
	}

	/** the shortest channel: every row has a value in every column */
	public int getRowCount() {
		if (data.isEmpty()) {
			return 0;
		}
		// Lengths of 1000 and 998 give 998 rows.
		int rows = Integer.MAX_VALUE;
		for (ChannelData cd : data) {
			rows = Math.min(rows, cd.length());
		}
		return rows;
	}

	public int getColumnCount() {
		return data.size() + (with_index ? 1 : 0);
	}

	public String getColumnName(int column) {
		if (with_index && column == 0) {
			return "index";
		}
		// With the index column shown, column 1 maps to data index 0.
		return data.get(column - (with_index ? 1 : 0)).getName();
	}

	public Object getValueAt(int row, int column) {
		if (with_index && column == 0) {
			return new Integer(row);
		}
		// From here on, column is a data index, the same index getChannel and getIntValueAt take.
		column -= with_index ? 1 : 0;
		if (volts) {
			// The raw count is converted with the range of that channel's board.
			return new Float(getChannel(column).getAIPrams().toVolts(getIntValueAt(row, column)));
		}
		return data.get(column).getValueAt(row);
	}

	Channel getChannel(int column) {
		return data.get(column).getChannel();
	}

	int getIntValueAt(int row, int column) {
		return data.get(column).getIntValueAt(row);
	}

	public void clear() {
		// This empties the list that was passed in, which other models built on the same list also
		// see.
		data.clear();
		fireTableStructureChanged();
	}
}
