package dt100;

/**
 * The XML-persisted part of the Dt100 state (a JavaBean).
 */
public class Dt100SaveableState {
	// TODO
}
