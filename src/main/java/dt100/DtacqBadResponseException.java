/*
 * A subclass of DtacqException that carries only a message and adds no state.
 */
package dt100;

class DtacqBadResponseException extends DtacqException {
	public DtacqBadResponseException(String msg){
		super(msg);
	}	
};
