package dt100;

/**
 * A public subclass of DtacqException that carries only a message and adds nothing more.
 */
public class DtacqUnexpectedResponseException extends DtacqException {
	public DtacqUnexpectedResponseException(String msg){
		super(msg);
	}	
};
