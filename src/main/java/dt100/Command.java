package dt100;

/**
 * Tag interface used to label commands that modify Connection behaviour, eg
 * close a particular Channel.
 */
public interface Command {
	// marker interface, no methods
}
