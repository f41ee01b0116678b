/*
 * Exposes the running Dt100rc application as an RMI Slave. Most calls forward to the Dt100rc
 * singleton, while the two command methods post a transaction and block the calling thread until
 * its callback fires. main starts the GUI first, then exports the single instance and binds it in
 * the local registry under a name built from user and host. CompletionMonitor hands completion
 * from the callback to the waiting thread.
 */
package rc;

import automation.Slave;

import dt100.Dt100;
import dt100.GetTransaction;
import dt100.ResultCallback;
import dt100.ShellConnection;
import dt100.ShellTransaction;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * Dt100rcSlave.java - RMI wrapper for Dt100rc
 */
public class Dt100rcSlave implements Slave {
	public static final Logger logger = Logger.getLogger("Dt100rcSlave");
	
	
	public String sayHello() throws RemoteException {
		return "rc.Dt100rcSlave says Hello:" + getHostname();
	}
	public void exec(String command) throws RemoteException {
		Dt100rc.getInstance().execBeanShellCommand(command);
	}
	
	public void iconize() throws RemoteException {
		Dt100rc.getInstance().setExtendedState(Frame.ICONIFIED);
	}
	public void deiconize() throws RemoteException {
		Dt100rc.getInstance().setExtendedState(Frame.NORMAL);
	}
	
	/**
	 * Set by checkModal from MODAL_START and passed to armAction on every start().
	 */
	static boolean modal_start;
	
	public void start() throws RemoteException {
		Dt100rc.getInstance().armAction(modal_start);
	}
	
	/** return the origin of the Dt100rc frame */
	public Point getLocationOnScreen() throws RemoteException {
		return  Dt100rc.getInstance().getLocationOnScreen();
	}
	
	/** return the geometry of the Dt100rc frame */
	public Rectangle getBounds() throws RemoteException {
		return Dt100rc.getInstance().getBounds();
	}
	
	public void stop() throws RemoteException {
		Dt100rc.getInstance().abortAction();
	}
	public void exit() throws RemoteException {
		Dt100rc.getInstance().exitApplicationFinal();
	}
	
	/**
	 * The complete flag records a setComplete that happens before waitComplete begins, so that
	 * notify is not lost.
	 */
	class CompletionMonitor { 
		boolean complete;
		long TIMEOUT = 5000;
		
		public CompletionMonitor(){	
		
		}
		
		public synchronized void setComplete(){		
			complete = true;
			logger.fine("notify()");
			notify();
		}
		
		public synchronized void waitComplete() throws InterruptedException {
			logger.fine("start");
			// The 5000 ms timeout bounds only each wait; the loop waits again until complete, so a
			// callback that never runs blocks the caller indefinitely.
			while( !complete ){
				logger.fine("loop");
			    wait( TIMEOUT );
			}
			// Resetting the flag lets the same monitor be awaited again.
			complete = false;
			logger.fine("complete");
		}
	}	
	
	/**
	 * Runs a shell command on the Dt100 host over a new shell connection and returns the
	 * callback's result. Interruption or I/O failure becomes a RemoteException without the cause.
	 */
	public String runShellcmd(String shellcmd) throws RemoteException {
		final CompletionMonitor shellMon = new CompletionMonitor();
		
		try {
			ResultCallback cb = new ResultCallback() {
				public void run() {
					shellMon.setComplete();
				}
			};
			
			ShellConnection.createShellConnection(
					Dt100.getInstance().getHostname())
				.post(new ShellTransaction(cb, shellcmd));
			
			shellMon.waitComplete();
			return cb.getResult();
		} catch (InterruptedException e) {
			throw new RemoteException();
		} catch (IOException e) {
			throw new RemoteException();
		}
	}
		 
	public String runAcqcmd(final String acqcmd) throws RemoteException {
		final CompletionMonitor acqMon = new CompletionMonitor();
		
		try {
			ResultCallback cb = new ResultCallback() {
				public void run() {
					acqMon.setComplete();
				}
			};
			// For "setInternalClock N", the second space-separated token is parsed as an int and
			// applied locally before the command is sent. A missing or non-numeric argument throws
			// here and is not caught.
			if (acqcmd.startsWith("setInternalClock")){
				String[] args = acqcmd.split(" ");
				Dt100.getInstance().setInternalClock(Integer.parseInt(args[1]));
				Dt100.getInstance().execMasterTransaction(
						GetTransaction.userTransaction(acqcmd, cb));
			}else{
				Dt100.getInstance().execMasterTransaction(
						GetTransaction.userTransaction(acqcmd, cb));
			}
			acqMon.waitComplete();
			return cb.getResultString();
		} catch (InterruptedException e) {
			throw new RemoteException();
		}
	}
	
	public String getHostname(){
		return Dt100rc.getInstance().getHostname();
	}
	
	public JFrame getMainFrame() throws RemoteException {
		return Dt100rc.getInstance();
	}
	
	
	static Dt100rcSlave instance;
	public static Dt100rcSlave getInstance(){
		if (instance == null){
			instance = new Dt100rcSlave();
		}
		return instance;
	}				
	static void checkModal(){
		String mstring = System.getenv("MODAL_START");
		
		// Only a value starting with "yes" turns it on; unset or any other value leaves modal
		// starts off.
		if (mstring != null && mstring.startsWith("yes")){
			modal_start = true;
		}
	}
	public static void main(String[] args) {
		System.err.println("rc.Dt100rcSlave $Revision: 1.1.2.8 $");
		// Starts the application before the export, since the registry key below already reads the
		// host name from the Dt100rc singleton.
		Dt100rc.main(args);
		checkModal();
		if (System.getSecurityManager() == null){
			System.setSecurityManager(new RMISecurityManager());
		}
				
		try {	
			Registry registry = LocateRegistry.getRegistry();
			String user = System.getenv("USER");
			
							
			if (user == null){
				user = "no-one";
			}
			
			// Port 0 lets RMI pick any free port for the exported object.
			Slave stub = (Slave) UnicastRemoteObject.exportObject(
					getInstance(), 0);
			// Example: user ops on host acq1 gives the key Slave.ops.acq1; rebind replaces any
			// earlier binding under that name.
			String regKey = "Slave." + user + "." + getInstance().getHostname();
			System.err.println("Calling registry.rebind:"+regKey);
			registry.rebind(regKey, stub);
			System.err.println("Server ready:"+regKey);
		} catch (Exception e) {
			System.err.println("Server exception: " + e.toString());
			e.printStackTrace();
		}
	}
}
