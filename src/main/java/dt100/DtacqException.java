/*
 * Unchecked base exception for this package; the message-less constructor is reachable only by
 * subclasses and package code.
 */
package dt100;

public class DtacqException extends RuntimeException {
	protected DtacqException() {		
	}
	public DtacqException(String msg) {
		super(msg);
	}
}
