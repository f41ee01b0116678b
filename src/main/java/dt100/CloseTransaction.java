/*
 * Marks a request to close the connection; it encodes nothing.
 */
package dt100;

public class CloseTransaction extends Transaction implements Command {

	

	public CloseTransaction() {
		super("");
	}

	protected String onEncode() {
		return "";
	}

}
