package rcui;

import javax.swing.JTable;

/** Table that selects whole columns. */
public class ColumnSelectTable extends JTable {
}
