/*
 * Presents an array of DVMReadout entries as a read-only JTable laid out in column pairs: each
 * even column shows a channel label and the odd column to its right shows that channel's readout
 * component. Channels fill 32 rows per pair, so the cell at (row, col) maps to entry row + (col /
 * 2) * 32. setTable installs the model on a table and adds two renderers, one for labels and one
 * that hands back the readout component itself.
 */
package rcui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

class DVMTableModel extends AbstractTableModel {
    DVMReadout[] data;
    int nchannels;
    final int MAX_COL;
    final int MAX_ROW;
    
    /**
     * With 32 or more entries the column pairs come from whole groups of 32, so 64 entries give 4
     * columns by 32 rows; below 32 there is one pair with a row per entry, so 10 entries give 2
     * columns by 10 rows.
     */
    public DVMTableModel(DVMReadout[] data) {
        nchannels = data.length;
        if( nchannels >= 32 ) {
            MAX_COL = (nchannels / 32) * 2;
            MAX_ROW = 32;
        } else {
            MAX_COL = 2;
            MAX_ROW = nchannels;
        }
        this.data = data;
    }
    
    public int getRowCount() {
        return MAX_ROW;
    }
    
    public int getColumnCount() {
        return MAX_COL;
    }

    public Class getColumnClass(int col) {
        if( (col & 1) != 0 ) {
            return JTextComponent.class;
        } else {
            return String.class;
        }
    }

    /**
     * Only readout columns get a heading, numbered by pair: column 1 is "1", column 3 is "2", and
     * label columns stay blank.
     */
    public String getColumnName(int c) {
        if( (c & 1) != 0 ) {
            return String.valueOf( (c / 2 ) + 1);
        } else {
            return "";
        }
    }
    
    /**
     * Example: row 5, column 3 reads entry 5 + (3 / 2) * 32 = 37.
     */
    public Object getValueAt(int row, int col) {
        if( (col & 1) != 0 ) {
            return data[row + ((col / 2) * 32)].getReadout();
        } else {
            return data[row + ((col / 2) * 32)].getChannel();
        }
    }
    
    public void setValueAt(Object aValue, int row, int col) {
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
    	return false;
    }
    
    public void setTable(JTable table) {
        table.setModel(this);
        table.setRowSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        
        TableColumnModel columnModel = table.getColumnModel();
        for( int icol = 0; icol != MAX_COL; icol++ ) {
            TableColumn column = columnModel.getColumn(icol);
            column.setMinWidth( (icol & 1)!=0 ? 16*2 : 16 );
            column.setMaxWidth( (icol & 1)!=0 ? 125*2 : 16*2 );
        }
        table.setRowHeight(30);
        table.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {
        	JLabel label = new JLabel();
        	{
        		label.setOpaque(true);
        		label.setBackground(Color.LIGHT_GRAY);
        		label.setForeground(Color.black);
        	}
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus, int row, int column) {
                label.setText(String.valueOf(value));
                return label;
            }});
        // Readout cells are drawn by the stored component itself, so its own text and colours show
        // in the table.
        table.setDefaultRenderer(JTextComponent.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus, int row, int column) {
                return (Component)value;
            }});    
    }
}
