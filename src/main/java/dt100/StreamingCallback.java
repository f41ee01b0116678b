/*
 * The producer side calls incrementPasses, incrementErrors and setTheFrame, while run() executes
 * on the event thread. All shared state is guarded by this object's lock. makeReadyToRun and
 * takeStreamingInfo together keep at most one run pending.
 */
package dt100;

import java.util.LinkedList;

/**
 * Callback of a DataStreamingTransaction: counts subframes, keeps the newest frames and, run on
 * the event thread, hands them to the StreamingCallbackManager.
 */
public class StreamingCallback extends ResultCallback {

	/** a burst keeps at most this many of the newest frames */
	static final int MAXFRAMES = 16;

	/**
	 * passes and errors are never reset here, so every StreamingInfo carries running totals.
	 */
	private int passes;
	private int errors;
	private final LinkedList<StreamFrame> frames = new LinkedList<StreamFrame>();
	private boolean queued;

	synchronized void incrementPasses(int n) {
		passes += n;
	}

	synchronized void incrementErrors(int n) {
		errors += n;
	}

	/**
	 * Keeps an accepted frame for the next burst.
	 * @return the frame's PulseNum, the data set number
	 */
	synchronized int setTheFrame(StreamFrame frame) {
		if (frame.isFrame_accepted()) {
			frames.add(frame);
			// The 17th kept frame pushes out the oldest, so a slow consumer sees only the newest
			// 16.
			if (frames.size() > MAXFRAMES) {
				frames.removeFirst();
			}
		}
		// The PulseNum is returned even for a frame that was not accepted and so not kept.
		return Dt100StreamFrame.PulseNum(frame);
	}

	/**
	 * true when no run is queued: at most one run waits on the event queue at a time.
	 */
	synchronized boolean makeReadyToRun() {
		if (queued) {
			return false;
		}
		// The assignment yields true, and every later call yields false until takeStreamingInfo
		// clears the flag.
		return queued = true;
	}

	/**
	 * The burst since the last run; the next frames start a new burst.
	 */
	synchronized StreamingInfo takeStreamingInfo() {
		StreamingInfo info = new StreamingInfo(frames.toArray(new StreamFrame[frames.size()]), passes, errors);
		frames.clear();
		// Clearing queued lets the next makeReadyToRun succeed and queue a new run.
		queued = false;
		return info;
	}

	public void run() {
		StreamingCallbackManager.getInstance().onRun(this);
	}
}
