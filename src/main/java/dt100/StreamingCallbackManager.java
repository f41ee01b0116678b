package dt100;

/**
 * Singleton instance manages routing of StreamingInfo to registered listeners in client applications.	
 */
public abstract class StreamingCallbackManager {
	
	/**
	 * Created at class load; getInstance always returns this same object.
	 */
	static StreamingCallbackManager _instance = new DefaultStreamingCallbackManager();

	/**
	 * 
	 * @return singleton instance of StreamingCallbackManager
	 */
	public static StreamingCallbackManager getInstance() {
		return _instance;
	}
	
	/**
	 * Register a StreamingAdapter instance to be notified whenever new
	 * streaming data arrives
	 * @param adapter the StreamingAdapter instance
	 * */
	public abstract void register(StreamingAdapter adapter);
	
	public abstract void unRegister(StreamingAdapter aa);

	
	/**
	 * Builds a callback from a response string for onRun to dispatch.
	 */
	abstract StreamingCallback createCallbackInstance(String response);

	abstract void onRun(StreamingCallback t);

	

}
