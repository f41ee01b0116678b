/*
 * Presents a Swing TableModel as a JFreeChart XY dataset: each column becomes a series and each
 * row an item, with the row index as x and the cell's Number as y. setModel must be called before
 * any data query, because every accessor reads the model field. The adapter registers itself as a
 * listener on the model, so table edits flow through tableChanged into onChange and out to chart
 * listeners as a DatasetChangeEvent.
 */
package xyplot;

import debug.Debug;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.AbstractSeriesDataset;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.xy.XYDataset;

public class XYDataSetTableAdapter
	extends AbstractSeriesDataset
	implements XYDataset, TableModelListener {

	private TableModel model;

	public XYDataSetTableAdapter() {
		super();
		Debug.println( "XYDataSetTableAdapter()");
	}

	/**
	 * @see org.jfree.data.xy.XYDataset#getDomainOrder()
	 */
	public DomainOrder getDomainOrder() {
		return DomainOrder.NONE;
	}
	
	public void setModel( TableModel model){
		// Detaches from the previous model so that old table no longer sends change events here.
		if (this.model != null) this.model.removeTableModelListener( this);
		this.model = model;
		// A null model fails here with NullPointerException.
		model.addTableModelListener( this);
		// Announces the switch at once so charts redraw from the new table.
		this.onChange();
	}

	/**
	 * @see org.jfree.data.general.SeriesDataset#getSeriesKey(int)
	 */
	public Comparable getSeriesKey(int series) {
		// The column header name is the key, so duplicate column names give duplicate series keys.
		return model.getColumnName( series);
	}

	private boolean firstX = true;
	private boolean firstY = true;
	/**
	 * @see org.jfree.data.xy.XYDataset#getXValue(int, int)
	 */
	public double getXValue(int series, int item) {
		return item;
	}

	/**
	 * @see org.jfree.data.xy.XYDataset#getX(int, int)
	 */
	public Number getX(int series, int item) {
		return getXValue( series, item);
	}

	/**
	 * @see org.jfree.data.xy.XYDataset#getYValue(int, int)
	 */
	public double getYValue(int series, int item) {
		// Cells must hold Number values: any other type fails the cast, and a null cell fails on
		// doubleValue.
		return ((Number)model.getValueAt(item,series)).doubleValue();
	}

	/**
	 * @see org.jfree.data.xy.XYDataset#getY(int, int)
	 */
	public Number getY(int series, int item) {
		return (Number)model.getValueAt(item,series);
	}

	/**
	 * @see org.jfree.data.general.SeriesDataset#getSeriesCount()
	 */
	public int getSeriesCount() {
		return model.getColumnCount();
	}

	/**
	 * @see org.jfree.data.general.SeriesDataset#getItemCount(int)
	 */
	public int getItemCount(int series) {
		return model.getRowCount();
	}

	/**
	 * Notifies dataset listeners that the data has changed.
	 */
	public void onChange() {
		this.notifyListeners( 
			new DatasetChangeEvent( this, this)
		);
	}
	/**
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		onChange();
	}

}
