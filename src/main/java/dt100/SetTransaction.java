/*
 * A GetTransaction whose callback is always null, with factory methods for threshold commands.
 */
package dt100;

/**
 * A setting command; the reply is checked for the tag and otherwise ignored.
 */
public class SetTransaction extends GetTransaction {

	SetTransaction(String command) {
		super(null, command);
	}

	public static Transaction clearAnalogThresholds() {
		return new SetTransaction("clearAnalogThresholds");
	}

	public static Transaction selectThresholdDetector(String detector) {
		return new SetTransaction("selectThresholdDetector " + detector);
	}
}
