/*
 * Shows, as a single shared Swing panel, a bar-chart histogram of pulses per second fed by the
 * Dt100 end-pulse stream, with a Clear button under the chart. The chart and its histogram model
 * are built lazily on the first start of streaming. Each start registers the model's callback with
 * Dt100. Each stop unregisters it. Later starts reset the existing counts instead of rebuilding
 * the chart.
 */
package rcui;

import dt100.Dt100;
import dt100.PulsePerSecondHistogramModel;
import dt100.StreamingController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;

public class PulsePerSecondDisplayPanel extends JPanel implements StreamingController {

	
	/**
	 * Read only inside create, so changing it after the first start of streaming does not resize
	 * the existing model.
	 */
	public static int max_pulse_per_second = 12;

		
	private PulsePerSecondHistogramModel model;
	private static PulsePerSecondDisplayPanel instance;
	
	/**
	 * Builds nothing; the chart is built later by create, when streaming starts.
	 */
	private PulsePerSecondDisplayPanel(){
		
	}
	
	/**
	 * Each call adds another chart and button to this panel, so it must run once; onStartStreaming
	 * calls it only while model is still null.
	 */
	public void create() {
	
		// Set dataset.
		model = PulsePerSecondHistogramModel.createPulsePerSecondHistogramModel(max_pulse_per_second);

		JFreeChart chart = ChartFactory.createBarChart(
				"Pulses Per Second Histogram"	,
				"PPS",       // domain axis label
				"Count",                     // range axis label
				model.getDataSet(),                   // data
				PlotOrientation.VERTICAL,    // orientation
				false,                       // include legend
				true,                        // tooltips
				false                        // urls
		);

		// NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
		chart.setBackgroundPaint(Color.white);

		// get a reference to the plot for further customisation...
		final CategoryPlot plot = chart.getCategoryPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setDomainGridlinesVisible(true);
		plot.setRangeGridlinePaint(Color.white);

		final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Counts are whole numbers, so integer ticks keep the Count axis from showing fractional
		// steps.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		// draw the bars in green...
		final BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setSeriesPaint(0, Color.green);
		

		// OPTIONAL CUSTOMISATION COMPLETED.

		final ChartPanel chartPanel = new ChartPanel(chart, false);


		setLayout(new BorderLayout());
		add(chartPanel, BorderLayout.CENTER);
		JButton clearme = new JButton("Clear");
		clearme.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Resets the histogram counts while leaving the callback registered, so counting
				// carries on from zero.
				model.clear();
				
			}
		});
		add(clearme,BorderLayout.SOUTH);
	}



	
	/**
	 * The first call creates the panel and every later call returns that same one; the chart
	 * itself is still unbuilt until create runs.
	 */
	public static PulsePerSecondDisplayPanel getInstance(){
		if (instance == null){
			instance = new PulsePerSecondDisplayPanel();
		}
		return instance;
	}
	

	@Override
	public void onStopStreaming() {				
		// Stopping before any start leaves model null, so there is no callback to remove.
		if (model != null) {
			Dt100.getInstance().removeStreamingDatasetEndPulseCallback(model.getCallback());		
		}
	}
	@Override
	public void onStartStreaming() {
		// The first start builds the chart and model; later starts empty the existing histogram so
		// each run counts from zero.
		if (model == null){
			create();	
		}else{
			model.clear();
		}		
		// Registration comes after create so that model and its callback already exist.
		Dt100.getInstance().addStreamingDatasetEndPulseCallback(model.getCallback());
	}
	
}
