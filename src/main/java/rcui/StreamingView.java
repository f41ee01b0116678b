/*
 * Declares the four window-opening requests; StreamingControlPanel sends its monitors through
 * triggerStreamingMonitor when a view is set.
 */
package rcui;

/** Receiver of the stream view panel's requests to open streaming tables, plots and monitors. */
public interface StreamingView {
	void triggerStreamingFrame();

	void triggerStreamingPlotFrame(String channelDef, boolean isAuto);

	void triggerStreamingPeakPlotFrame(String channelDef, boolean isAuto);

	void triggerStreamingMonitor(MonitorFrame frame);
}
