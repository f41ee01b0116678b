/*
 * Ties a streaming adapter's registration, and updateTimer, to the frame's visibility. Showing the
 * frame registers the adapter and starts the timer. Hiding it stops the timer and unregisters the
 * adapter.
 */
package rcui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import dt100.StreamingAdapter;
import dt100.StreamingCallbackManager;
import talnerix.FrameWithModel;

/** Base of the streaming monitor frames (DVM, DIO), updated from their streaming adapter. */
public abstract class MonitorFrame extends FrameWithModel {
	public MonitorFrame() {
		super();
	}

	public MonitorFrame(String title) {
		super(title);
	}

	protected abstract StreamingAdapter getStreamingAdapter();

	/**
	 * Call once the adapter exists: the adapter is registered while the frame is shown (closing
	 * hides it), and updateTimer sets ok_to_update every tick while shown.
	 */
	protected void initMonitor() {
		// Calling initMonitor twice adds each listener twice, so the adapter is registered twice.
		updateTimer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok_to_update = true;
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				// unRegister gets the adapter from a fresh getStreamingAdapter call, so it matches
				// the registered one only if that method keeps returning the same instance.
				StreamingCallbackManager.getInstance().register(getStreamingAdapter());
				updateTimer.start();
			}

			public void componentHidden(ComponentEvent e) {
				updateTimer.stop();
				StreamingCallbackManager.getInstance().unRegister(getStreamingAdapter());
			}
		});
	}
}
