/*
 * RMI server for `Slave`, in which each instance owns a small visible Swing window. Commands,
 * start, stop and exit only change the window's label text, iconize and deiconize hide and show
 * the frame, and both reply calls return null. `main` exports each instance on an anonymous port
 * and binds it in the local registry. With no arguments a single "Slave" entry is bound; otherwise
 * one "Slave.<arg>" entry is bound per argument. The client looks up "Slave.<user>.<name>", so
 * arguments of the form "<user>.<name>" line up with it.
 */
package automation;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Server implements Slave {

    JFrame frame;
    JLabel label;
    public Server(String name) {
        frame = new JFrame(name);

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());

        panel.add(label = new JLabel());
        frame.setContentPane(panel);
        frame.setSize(300, 100);

        frame.setVisible(true);
    }

    /**
     * Fixed greeting; it does not identify which window answered.
     */
    public String sayHello() {
        return "Slave, world!";
    }

    /**
     * Hides the frame rather than minimising it.
     */
    public void iconize() throws RemoteException {
        frame.setVisible(false);
    }

    public void deiconize() throws RemoteException {
        frame.setVisible(true);
    }

    public void exec(String command) throws RemoteException {
        label.setText(command);
    }

    public Point getLocationOnScreen() throws RemoteException {
        return frame.getLocationOnScreen();
    }

    public Rectangle getBounds() throws RemoteException {
        return frame.getBounds();
    }

    public void start() throws RemoteException {
        label.setText("start stub");
    }

    public void stop() throws RemoteException {
        label.setText("stop stub");
    }

    public void exit() throws RemoteException {
        label.setText("exit_stub");
    }

    /**
     * Null here is turned into an empty reply by the client's collecting visitors.
     */
    public String runAcqcmd(String acqcmd) throws RemoteException {
        return null;
    }

    public String runShellcmd(String shellcmd) throws RemoteException {
        return null;
    }


    public static void main(String args[]) {

        try {

	        // No host argument means the local default-port registry, which must already be
	        // running for the binds to succeed.
	        final Registry registry = LocateRegistry.getRegistry();
	        // `bind` fails if "Slave" is already registered, and the exception is printed below;
	        // the named path uses `rebind`, which replaces existing entries.
	        if (args.length==0){
	            Server obj = new Server("Slave");
	            Slave stub = (Slave) UnicastRemoteObject.exportObject(obj, 0);

	            // Bind the remote object's stub in the registry
                registry.bind("Slave", stub); // write once
	        }else{
	            for (int ii = 0; ii != args.length; ++ii){
	                Server obj = new Server(args[ii]);
	                // Exporting the object of implementation class
	                // (here we are exporting the remote object to the stub)
	                Slave stub = (Slave) UnicastRemoteObject.exportObject(obj, 0);
	                // Binding the remote object (stub) in the registry
                    registry.rebind("Slave." + args[ii], stub);  // can be repeated
	            }
	        }
            System.err.println("Server ready");


        } catch (Exception e) {

            System.err.println("Server exception: " + e.toString());

            e.printStackTrace();

        }

    }



}
