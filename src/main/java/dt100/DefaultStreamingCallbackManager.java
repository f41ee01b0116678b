/*
 * Keeps the adapters waiting for the next streamed burst and hands each of them the burst's info
 * once, when the streaming callback runs.
 */
package dt100;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes each new burst of streamed data to the registered adapters.
 * Registration is one-shot: an adapter gets the next burst once, and registers again for more.
 */
public class DefaultStreamingCallbackManager extends StreamingCallbackManager {

	private final List<StreamingAdapter> adapters = new ArrayList<StreamingAdapter>();

	public synchronized void register(StreamingAdapter adapter) {
		// Duplicates are ignored, so an adapter receives each burst only once.
		if (!adapters.contains(adapter)) {
			adapters.add(adapter);
		}
	}

	public synchronized void unRegister(StreamingAdapter adapter) {
		adapters.remove(adapter);
	}

	StreamingCallback createCallbackInstance(String response) {
		StreamingCallback cb = new StreamingCallback();
		cb.setResult(response);
		return cb;
	}

	/**
	 * The list is copied and cleared first, so adapters may register again inside onNewFrame.
	 */
	void onRun(StreamingCallback t) {
		// The info is taken before the lock, so only the list swap is synchronized.
		StreamingInfo info = t.takeStreamingInfo();
		List<StreamingAdapter> targets;
		synchronized (this) {
			targets = new ArrayList<StreamingAdapter>(adapters);
			adapters.clear();
		}
		for (StreamingAdapter adapter : targets) {
			// Adapters are called outside the lock, so they can register or unregister from
			// onNewFrame without blocking other threads.
			adapter.onNewFrame(info);
		}
	}
}
