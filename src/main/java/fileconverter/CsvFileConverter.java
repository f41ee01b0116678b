/*
 * Writes a JTable as comma separated text: a header line of column names, then one line per row
 * with each cell as it is displayed. The static block registers an instance with
 * FileConverterFactory when the class loads, so the private constructor is reached only through
 * the nested factory.
 */
package fileconverter;

import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/** converts JTable to comma sep variable output */
@SuppressWarnings("serial")
class CsvFileConverter extends DefaultFileConverter {
	
	private static final String SEPARATOR = ", ";
	static {
		FileConverterFactory.add(new CsvFileConverterFactory().create());
	}
	private CsvFileConverter() {
		super(new DefaultFileFilter(".csv", "comma separated variable [ASCII]"));
	}
	
	private static class CsvFileConverterFactory extends FileConverterFactory {
		protected FileConverter create() {
			return new CsvFileConverter();
		}
	}

	@Override
	protected void writeTable(JTable table, BufferedWriter w) throws IOException {
		TableModel tableModel = table.getModel();
		int maxrows = tableModel.getRowCount();
		int maxcols = tableModel.getColumnCount(); 
		int col = 0;
		// Separators go only between columns, so three columns give "a, b, c" with none after the
		// last.
		do {
			w.write(table.getColumnName(col));
			if (++col ==maxcols) break;
			w.write(SEPARATOR);
		} while(true);
		w.newLine();
		for (int row = 0; row != maxrows; ++row){
			col = 0;
			do {
				TableCellRenderer renderer = table.getCellRenderer(row, col);
				Object value = table.getValueAt(row, col);
				// Cells are written as their renderer shows them rather than as raw values; the
				// cast requires each renderer to return a JLabel.
				JLabel label = (JLabel)renderer.getTableCellRendererComponent(table
						, value, false, false, row, col);
		    	w.write(label.getText());
				if (++col == maxcols) break;
				w.write(SEPARATOR);
			}
			while(true);
			w.newLine();
		}
	}
}
