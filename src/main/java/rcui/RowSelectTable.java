package rcui;

import javax.swing.JTable;

/** Table that selects whole rows. */
public class RowSelectTable extends JTable {
}
