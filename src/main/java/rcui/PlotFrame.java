/*
 * The chart is built once, with no title, empty labels and no dataset. setModel points the
 * XYDataSetTableAdapter at a table model and attaches it to the plot. The remaining setters change
 * titles, renderer and range on the one chart.
 */
package rcui;

import javax.swing.table.TableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

import talnerix.FrameWithModel;
import xyplot.XYDataSetTableAdapter;

/** Window plotting a table model: a series per column, against the row index. */
public class PlotFrame extends FrameWithModel {
	/**
	 * Arguments: null title, empty axis labels, no dataset yet, vertical orientation, legend and
	 * tooltips on, URLs off.
	 */
	private final JFreeChart chart = ChartFactory.createXYLineChart(
			null, "", "", null, PlotOrientation.VERTICAL, true, true, false);
	private final XYDataSetTableAdapter dataset = new XYDataSetTableAdapter();
	private TableModel model;

	public PlotFrame() {
		super();
		init();
	}

	public PlotFrame(String title) {
		super(title);
		init();
	}

	private void init() {
		setContentPane(new ChartPanel(chart));
		// Closing the window disposes of it, not just hides it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	private XYPlot getPlot() {
		return chart.getXYPlot();
	}

	@Override
	public void setModel(TableModel model) {
		if (this.model != null) {
			// Removing the listener stops the old model's changes from reaching the dataset.
			this.model.removeTableModelListener(dataset);
		}
		this.model = model;
		dataset.setModel(model);
		// the plot reads the dataset only once it has a model
		getPlot().setDataset(dataset);
	}

	public void setPlotLabels(String title, String xLabel, String yLabel) {
		chart.setTitle(title);
		getPlot().getDomainAxis().setLabel(xLabel);
		getPlot().getRangeAxis().setLabel(yLabel);
	}

	/** peaks are shown as points per row (channel), not joined up */
	public void setPeakPlot() {
		// Lines are off and shapes on, so each row is a separate marker.
		getPlot().setRenderer(new XYLineAndShapeRenderer(false, true));
	}

	/** fullScale: y axis fixed at min..max, else auto range */
	public void setFullScale(boolean fullScale, double min, double max) {
		if (fullScale) {
			// A fixed range turns off auto range.
			getPlot().getRangeAxis().setRange(min, max);
		} else {
			// min and max are ignored here, and the axis follows the data again.
			getPlot().getRangeAxis().setAutoRange(true);
		}
	}
}
