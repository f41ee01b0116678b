/*
 * Builds the open command for a device, prefixed with COMMAND_PREFIX.
 */
package dt100;

/**
 * Opens a device on a connection: "dt100 open kind device".
 */
public class OpenTransaction extends SystemTransaction implements Command {

	final String kind;
	final String device;

	OpenTransaction(String kind, String device) {
		this.kind = kind;
		this.device = device;
	}

	@Override
	protected String onEncode() {
		// Kind "k" and device "d" give COMMAND_PREFIX + " open k d".
		return COMMAND_PREFIX + " open " + kind + " " + device;
	}
}
