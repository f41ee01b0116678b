/*
 * Exception whose message is its own class name.
 */
package dt100;

class SubframeOutOfSyncException extends DtacqException {
	SubframeOutOfSyncException(){
		super("SubframeOutOfSyncException");
	}
}
