/*
 * Base for transactions built with the "DT100:" tag and the "dt100" command prefix.
 */
package dt100;

abstract class SystemTransaction extends Transaction {
	protected final String COMMAND_PREFIX = "dt100";

	SystemTransaction(){
		super("DT100:");
	}
}
