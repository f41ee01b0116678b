package dt100;

/**
 * Callback of a DataStreamingTransaction: counts subframes, keeps the newest frames and, run on
 * the event thread, hands them to the StreamingCallbackManager.
 */
public class StreamingCallback extends ResultCallback {

	void incrementPasses(int n) {
		// TODO streaming
	}

	void incrementErrors(int n) {
		// TODO streaming
	}

	int setTheFrame(StreamFrame frame) {
		return 0; // TODO streaming
	}

	boolean makeReadyToRun() {
		return false; // TODO streaming
	}

	public void run() {
		// TODO streaming
	}
}
