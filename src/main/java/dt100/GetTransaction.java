/*
 * Sends its query string unchanged as the command. A user-typed command is wrapped the same way.
 */
package dt100;

/**
 * A query with a one line reply "DT100:residue"; the residue is the callback's result.
 */
public class GetTransaction extends SystemTransaction {

	final String query;

	protected GetTransaction(ResultCallback cb, String query) {
		this.query = query;
		// The callback may be null, as SetTransaction passes.
		callback = cb;
	}

	/**
	 * a command typed by the user, sent as is.
	 */
	public static Transaction userTransaction(String command, ResultCallback cb) {
		return new GetTransaction(cb, command);
	}

	@Override
	protected String onEncode() {
		return query;
	}
}
