package dt100;

/**
 * Routes each new burst of streamed data to the registered adapters.
 */
public class DefaultStreamingCallbackManager extends StreamingCallbackManager {

	public void register(StreamingAdapter adapter) {
		// TODO streaming
	}

	public void unRegister(StreamingAdapter adapter) {
		// TODO streaming
	}

	StreamingCallback createCallbackInstance(String response) {
		return null; // TODO streaming
	}

	void onRun(StreamingCallback t) {
		// TODO streaming
	}
}
