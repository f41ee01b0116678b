/*
 * `Slave` that does nothing, used by the client in stubbed mode. Its void methods are empty and
 * its value methods return null, except `sayHello`, which returns the name given at construction.
 */
package automation;

import java.awt.Point;
import java.awt.Rectangle;
import java.rmi.RemoteException;

public class SlaveAdapter implements Slave {
	final String name;
	public SlaveAdapter(String name){
		this.name = name;
	}
	/**
	 * The client stores this reply as the slave's label, so output shows the full id.
	 */
	public String sayHello() throws RemoteException {
		return name;
	}
	public void exec(String command) throws RemoteException {

	}
	public Point getLocationOnScreen() throws RemoteException {
		return null;
	}
	public Rectangle getBounds() throws RemoteException {
		return null;
	}
	public void iconize() throws RemoteException {

	}
	public void deiconize() throws RemoteException {

	}
	public void start() throws RemoteException {

	}
	public void stop() throws RemoteException {

	}
	public void exit() throws RemoteException {

	}
	public String runAcqcmd(String acqcmd) throws RemoteException {
		return null;
	}
	public String runShellcmd(String shellcmd) throws RemoteException {
		return null;
	}

}
