package rcui;

import talnerix.FrameWithModel;

/** Window plotting a table model. */
public class PlotFrame extends FrameWithModel {
	public PlotFrame() {
		super();
	}

	public PlotFrame(String title) {
		super(title);
	}

	public void setPlotLabels(String title, String xLabel, String yLabel) {
	}

	public void setPeakPlot() {
	}

	public void setFullScale(boolean fullScale, double min, double max) {
	}
}
