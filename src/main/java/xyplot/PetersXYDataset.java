/*
 * Generates four synthetic sine curves of 200 points each as a JFreeChart XY dataset, computing
 * every value on request instead of storing points. A shared shift set through setTranslate moves
 * both the x values and the sine argument, so changing it slides every curve. Each series takes
 * its offset, gain and phase from one row of the static series_data table.
 */
package xyplot;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.AbstractSeriesDataset;
import org.jfree.data.xy.XYDataset;

public class PetersXYDataset extends AbstractSeriesDataset
	implements XYDataset {

	/**
	 * @see org.jfree.data.general.SeriesDataset#getSeriesKey(int)
	 */
	public Comparable getSeriesKey(int series) {
		// The series index itself, autoboxed to Integer, serves as the key.
		return series;
	}
	private float translate = 0.0f;
	static final float PI = 3.1415f;

	public double getTranslate() {
		return translate;
	}

	public void setTranslate(double translate) {
		// Narrowed to float, so any precision beyond float is lost when stored.
		this.translate = (float)translate;
	}

	/**
	 * @see org.jfree.data.xy.XYDataset#getXValue(int, int)
	 */
	public double getXValue(int series, int item) {
		// Items step by 0.2 from -10 plus the shift; with a shift of 0, item 50 gives x = 0.0.
		return -10.0D + translate  + 0.2*item;
	}

	/**
	 * @see org.jfree.data.xy.XYDataset#getX(int, int)
	 */
	public Number getX(int series, int item) {
		return getXValue(series, item);
	}

	/**
	 * @see org.jfree.data.xy.XYDataset#getDomainOrder()
	 */
	public DomainOrder getDomainOrder() {
		return DomainOrder.NONE;
	}
	
	// per series: offset, gain, phase
	static float[][] series_data = {
		{0.0f, 1.0f, 0.0f}, // sin
		{0.0f, 1.0f, 2.0f*PI/3.0f},
		{0.0f, 1.0f, PI/3.0f},
		{1.1f, 1.0f, PI/4.0f}
	};

	/**
	 * @see org.jfree.data.xy.XYDataset#getYValue(int, int)
	 */
	public double getYValue(int series, int item) {
		float o, g, p;
		// Rows are indexed by series, so a series past 3 throws ArrayIndexOutOfBoundsException.
		o = series_data[series][0];
		g = series_data[series][1];
		p = series_data[series][2];

		// The sine argument steps by 0.1 per item from the same shifted start.
		float t =  -10.0f + translate  + ((float)item/10.0f);
		return o + g*Math.sin(t + p);
	}

	/**
	 * @see org.jfree.data.xy.XYDataset#getY(int, int)
	 */
	public Number getY(int series, int item) {
		return getYValue(series, item);
	}

	/**
	 * @see org.jfree.data.general.SeriesDataset#getSeriesCount()
	 */
	public int getSeriesCount() {
		return 4;
	}

	/**
	 * @see org.jfree.data.general.SeriesDataset#getSeriesName(int)
	 */
	public String getSeriesName(int series) {
		return new String("["+series);
	}

	/**
	 * @see org.jfree.data.general.SeriesDataset#getItemCount(int)
	 */
	public int getItemCount(int series) {
		return 200;
	}

}
