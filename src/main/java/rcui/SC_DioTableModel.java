/*
 * Holds six DIO bit states as one editable table row, each cell chosen from a combo box of "-",
 * "0" and "1". setTable sets the model before reading the column model, because the table builds
 * its columns from this model's column count. toString joins the six strings in column order.
 */
package rcui;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Signal-conditioning DIO setting: one row, one column per bit, each bit "-" (input), "0" or "1".
 * toString() gives the setting sent to the dt100: one character per bit, bit 1 first, eg "-1-0--".
 */
public class SC_DioTableModel extends AbstractTableModel {
	static final int MAX_BIT = 6;
	static final String[] VALUES = { "-", "0", "1" };

	private final String[] bits = new String[MAX_BIT];

	public SC_DioTableModel() {
		for (int ib = 0; ib != MAX_BIT; ++ib) {
			// Every bit starts as "-", so a fresh model gives "------".
			bits[ib] = VALUES[0];
		}
	}

	public void setTable(JTable table) {
		table.setModel(this);
		TableColumnModel columnModel = table.getColumnModel();
		for (int icol = 0; icol != MAX_BIT; ++icol) {
			TableColumn column = columnModel.getColumn(icol);
			// Equal minimum and maximum widths pin each column at 32 pixels.
			column.setMinWidth(32);
			column.setMaxWidth(32);
			column.setCellEditor(new DefaultCellEditor(new JComboBox(VALUES)));
		}
	}

	public int getRowCount() {
		return 1;
	}

	public int getColumnCount() {
		return MAX_BIT;
	}

	public String getColumnName(int c) {
		return String.valueOf(c + 1);
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public Object getValueAt(int row, int col) {
		return bits[col];
	}

	public void setValueAt(Object value, int row, int col) {
		// Keeps the editor's choice as text; the row is ignored because only row 0 exists.
		bits[col] = value.toString();
		fireTableCellUpdated(row, col);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int ib = 0; ib != MAX_BIT; ++ib) {
			sb.append(bits[ib]);
		}
		return sb.toString();
	}
}
