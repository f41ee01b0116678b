/*
 * One operation applied to a single slave; `execAll` calls it for each selected slave.
 */
package automation;

import java.rmi.RemoteException;

interface SlaveVisitor {
	void exec(Slave slave) throws RemoteException;
}
