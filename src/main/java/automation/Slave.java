/*
 * Remote interface through which clients drive a slave. Every method declares `RemoteException`,
 * as RMI requires. It covers a greeting, command strings, window geometry and visibility, start,
 * stop and exit, and two calls that return a text reply.
 */
package automation;

import java.awt.Point;
import java.awt.Rectangle;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Slave extends Remote {
    public String sayHello() throws RemoteException;
    public void exec(String command) throws RemoteException;
    public Point getLocationOnScreen() throws RemoteException;
    public Rectangle getBounds() throws RemoteException;
    public void iconize() throws RemoteException;
    public void deiconize() throws RemoteException;
    public void start() throws RemoteException;
    public void stop() throws RemoteException;
    public void exit() throws RemoteException;
    public String runAcqcmd(String acqcmd) throws RemoteException;
    public String runShellcmd(String shellcmd) throws RemoteException;
    

}
