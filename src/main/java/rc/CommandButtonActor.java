/*
 * Drives an Arm/Abort command button from its current label and greys the setup button while a run
 * is armed or running. It records the last request until the callback clears it.
 */
package rc;

import javax.swing.JButton;

class CommandButtonActor {
	private Dt100rc.CommandRequest lastRequest = Dt100rc.CommandRequest.NO_REQUEST;
	private Dt100rc dt100rc;
	private JButton command;
	private JButton setup;
	public CommandButtonActor (Dt100rc dt100rc, JButton command, JButton setup) {
		this.dt100rc = dt100rc;
		this.command = command;
		this.setup = setup;		
	}

	/**
	 * While the label is the "..." placeholder, neither branch matches, so clicks during a pending
	 * request are ignored.
	 */
	public void action(){
		if (command.getText().equals("Arm")){
			setup.setEnabled(false);
			command.setText("...");				
			lastRequest = Dt100rc.CommandRequest.SET_ARM;
			dt100rc.armAction(true);
		}else if (command.getText().equals("Abort")){
			lastRequest = Dt100rc.CommandRequest.SET_ABORT;
			command.setText("...");			
			dt100rc.abortAction();
		}
	}
	
	public Dt100rc.CommandRequest getLastRequest() {
		return lastRequest;
	}
	
	public void clearLastRequest () {
		lastRequest = Dt100rc.CommandRequest.NO_REQUEST;
	}

	public void update(String stateString) {
		// Any state string containing RUN or ARM counts as active.
		if (stateString.contains("RUN") || 
		    stateString.contains("ARM")) 
		{
		    command.setText("Abort");
		    setup.setEnabled(false);
		}
		else
		{
			command.setText("Arm");
			setup.setEnabled(true);
		}
	}

	/**
	 * The returned Runnable resets the label from the instrument's running state and clears the
	 * request. It re-enables the control panel only when not running.
	 */
	public Runnable getCallback() {
		return new Runnable(){
			public void run(){
				command.setText(dt100rc.getDt100().isRunning()?"Abort":"Arm");
				clearLastRequest();
				if (!dt100rc.getDt100().isRunning()){
					dt100rc.rm.setEnabled(dt100rc.controlPanel.getPanel(), true);
				}
			}
		};
	}
}
