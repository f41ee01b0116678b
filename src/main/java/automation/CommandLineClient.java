/*
 * Runs one command across a set of named slaves, from the command line. `main` builds one
 * `ControllerAction` per entry of the "slaves" config value. Each constructor either looks its
 * slave up in the RMI registry on `HOST`, or creates a local `SlaveAdapter` when `stubbed` is set,
 * and records a label for it in the shared `slaves` map. Exactly one of acqcmd, acq2sh or command
 * is then dispatched, in that priority, through `MyRemoteActions.execAll`, which applies a
 * `SlaveVisitor` to each selected action that holds a slave. Reply-collecting visitors print one
 * "label:reply" line per slave to standard output, taking labels from `slaves`.
 */
package automation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommandLineClient {
    /**
     * When true, constructors build `SlaveAdapter` objects instead of contacting the registry, and
     * `doExecAction` echoes each command to stderr.
     */
    static public boolean stubbed;
    static public boolean verbose;
    static public String HOST = "localhost";

    /**
     * Label per slave, the registry id "Slave.<user>.<name>", read back by
     * `StringOutSlaveVisitor.print`.
     */
    Map<Slave, String> slaves = new HashMap<Slave, String>();
    /**
     * Kept in argument order, which is the order `execAll` visits slaves in.
     */
    List<ControllerAction> actionControllers = new ArrayList<ControllerAction>();

    class ControllerAction implements ActionListener {
        private Slave slave;
        private String text;
        /**
         * Starts true, so every action is visited unless deselected.
         */
        boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * True shows the slave's window, false hides it; a `RemoteException` is only printed.
         */
        public void showSlave(boolean show) {
            try {
                if (show) {
                    getSlave().deiconize();
                } else {
                    getSlave().iconize();
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        public void actionPerformed(ActionEvent e) {

        }
        /**
         * If the lookup or greeting throws, the exception is printed and construction still
         * completes; a failed lookup leaves `slave` null, and `execAll` then skips this action.
         */
        public ControllerAction(String name) {
            text = name;

            selected = true;
            try {
                String user = System.getenv("USER");
                // Stubbed mode skips the registry but still labels output. The id is built before the
                // "no-one" default, so an unset USER gives "Slave.null.<name>".
                if (stubbed){
                	slave = new SlaveAdapter("Slave." + user + "." + name);
                	slaves.put(slave, slave.sayHello());
                	return;
                }
            	    
	            Registry registry = LocateRegistry.getRegistry(HOST);

                // Only the registry path gets this default; e.g. name "a" with USER unset looks up
                // "Slave.no-one.a".
                if (user == null) user = "no-one";
                StringBuilder sid = new StringBuilder("Slave.").append(user).append(".").append(name);
                slave =  (Slave) registry.lookup(sid.toString());
                String response = getSlave().sayHello();
                // The entry is added only after `sayHello` returns.
                slaves.put(slave, sid.toString());
                if (verbose) System.out.println("response: " + response);
            } catch (Exception e) {
                System.err.println("Client exception: " + e.toString());
                e.printStackTrace();
            }
        }

        public Slave getSlave() {
            return slave;
        }

        public String getText() {
            return text;
        }

    }
    /**
     * Ends the JVM with status 0, so nothing after this call runs.
     */
    public void exitApplicationFinal() {
          System.exit(0);	
    }
    
    private class MyRemoteActions {
    	public  void execAll(SlaveVisitor visitor) {
    		if (verbose) System.err.println("execAll");
    		// Visits selected actions whose slave was found, in list order. A RemoteException from
    		// one slave is printed and the loop carries on with the rest.
    		for(ControllerAction cbm : actionControllers){
    			if (cbm.isSelected() && cbm.getSlave() != null){
    				try {
    					if (verbose)  
    						System.err.println("execAll " + cbm.getSlave().sayHello());
    					visitor.exec(cbm.getSlave());
    				}catch (RemoteException ee){
    					ee.printStackTrace();
    				}
    			}
    		}
    	}
    	
    	public void doStartAction(){
    		System.err.println("Start");
    		// Each action prints its name to stderr before visiting, then issues its call on every
    		// selected slave.
    		execAll(new SlaveVisitor() {
    			@Override
    			public void exec(Slave slave) throws RemoteException {
    				slave.start();
    			}
    		});
    	}
    	public void doStopAction(){
    		System.err.println("Stop");
    		execAll(new SlaveVisitor() {
    			@Override
    			public void exec(Slave slave) throws RemoteException {
    				slave.stop();
    			}
    		});
    	}
    	public void doExitAction(){
    		exitApplicationFinal();
    	}
		/**
		 * `action` is final so the anonymous visitor can capture it.
		 */
		public void doExecAction(final String action) {
			System.err.println("Exec:" + action);
			execAll(new SlaveVisitor() {
				@Override
				public void exec(Slave slave) throws RemoteException {
		 			if (stubbed){
						System.err.println("STUBBED:" + slave.sayHello() + "." + action);
					}
					slave.exec(action);
				}
			});
		}
    }
    
    private final MyRemoteActions actions = new MyRemoteActions();
    
    
    /**
     * Matching ignores case: "START" starts and "Stop" stops, while any other string, "exit"
     * included, is forwarded unchanged to each slave's `exec`.
     */
    public void exec(String action) {
    	if (action.equalsIgnoreCase("start")){
    		actions.doStartAction();
    	}
    	else if (action.equalsIgnoreCase("stop")){
    		actions.doStopAction();	
    	}
    	else {
    		actions.doExecAction(action);
    	}
	}
    
    
    /**
     * Collects one reply per visited slave. `print` walks a `HashMap`, so lines do not follow
     * argument order. A slave whose call threw has no entry and prints nothing.
     */
    abstract class StringOutSlaveVisitor implements SlaveVisitor {
    	Map<Slave,String> responses = new HashMap<Slave,String>();
    	public void print(PrintStream ps) {    		
    		Set<Slave> ks = responses.keySet();
    		for (Slave k : ks){
    			StringBuilder b = new StringBuilder(slaves.get(k)).append(":").append(responses.get(k).trim());
    			ps.println(b.toString());
    		}
    		
    	}
		
	}
    
    /**
     * All slaves are visited before anything is printed; e.g. two slaves replying "ok\n" and null
     * give "Slave.u.a:ok" and "Slave.u.b:".
     */
    public void do_acqcmd(final String acqcmd) {
		StringOutSlaveVisitor visitor = new StringOutSlaveVisitor() {
			@Override
			public void exec(Slave slave) throws RemoteException {
				String reply = slave.runAcqcmd(acqcmd);
				// A null reply is stored as "" so that `print` can trim it.
				responses.put(slave, reply==null? "": reply); 
			}
			
		};
		actions.execAll(visitor);
		visitor.print(System.out);
	}
    
    public void do_acq2sh(final String acq2sh) {
		StringOutSlaveVisitor visitor = new StringOutSlaveVisitor() {
			@Override
			public void exec(Slave slave) throws RemoteException {
				String reply = slave.runShellcmd(acq2sh);
				responses.put(slave, reply==null? "": reply); 
			}
			
		};
		actions.execAll(visitor);
		visitor.print(System.out);
	}
    
    
    private CommandLineClient(String[] args){
    	actionControllers = new ArrayList<ControllerAction>();
        for (String slave : args){
        	actionControllers.add(new ControllerAction(slave));
        }
    }
    
    /**
     * A non-empty acqcmd wins and returns at once, so acq2sh and command are then ignored; acq2sh
     * likewise beats command.
     */
    public static void main(String[] args) throws Exception {


    	ArgsParser argsParser = new ArgsParser(args);
    	CommandLineClient ccl = new CommandLineClient(argsParser.config.getStringArray("slaves"));
    	
    	String acqcmd = argsParser.config.getString("acqcmd");
    	if (acqcmd.length() > 0){
    		ccl.do_acqcmd(acqcmd);
    		return;
    	}
    	
    	String acq2sh = argsParser.config.getString("acq2sh");
    	if (acq2sh.length() > 0){
    		ccl.do_acq2sh(acq2sh);
    		return;
    	}
    	
    	String command = argsParser.config.getString("command");
    	ccl.exec(command);
    }
}
