/*
 * Table model with a single row and one cell per bit, each cell first holding a JLabel showing
 * "-". setTable installs the model on a JTable and fixes every column at 32 pixels wide.
 */
package rcui;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class SC_DioReadbackTableModel extends AbstractTableModel {
	private  int max_bit;

	public  Object[] bits;		// one JLabel per bit
		

	
	public SC_DioReadbackTableModel(int max_bit){
		this.max_bit = max_bit;

		// max_bit sets both the array size and the column count; zero gives an empty table and a
		// negative value throws NegativeArraySizeException.
		bits = new Object[max_bit];
		for (int ib = 0; ib != max_bit; ++ib){
			bits[ib] = new JLabel("-");
		}
		
	}
	public int getRowCount() { return 1; }
	
	public int getColumnCount() { return max_bit; }
	public Class getColumnClass(int column_index) {
		return JLabel.class;
	}
	
	/**
	 * row is ignored because there is only one row; col must be below max_bit.
	 */
	public Object getValueAt(int row, int col){
		return bits[col]; 		
	}
	
	public void setValueAt(Object aValue, int row, int col){
		bits[col] = aValue;
	}
	
    public String getColumnName(int c) {
        // Headers count from one, so column 0 is headed "1".
        return String.valueOf(c+1);
    }
    public boolean isCellEditable(int rowIndex, int columnIndex) { return false; }
	
	public void setTable(JTable table){
		table.setModel(this);	
		table.setRowSelectionAllowed(false);
		table.setCellSelectionEnabled(false);
		TableColumnModel columnModel = table.getColumnModel();
		for (int icol = 0; icol != max_bit; ++icol){
			TableColumn column = columnModel.getColumn(icol);
			column.setMinWidth(32);
			column.setMaxWidth(32);
		}
	}
}
