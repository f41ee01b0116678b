/*
 * Stores a reply string that Runnable subclasses read in run.
 */
package dt100;

/**
 * Receives the reply of a transaction through setResult, then runs on the event thread.
 */
public abstract class ResultCallback implements Runnable {

	protected String result;

	public void setResult(String result) {
		this.result = result;
	}

	public void setResultMapping(String result, Object value) {
		// The value is ignored; only the string is kept.
		setResult(result);
	}

	public String getResult() {
		return result;
	}

	public String getResultString() {
		return result;
	}
}
