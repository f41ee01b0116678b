/*
 * Reads the CLKRATE, DEVICE and HOSTNAME applet parameters and opens a ClockControllerClient
 * window, connecting to the named host or, with no HOSTNAME, running the local stub.
 */
package dds;

import java.applet.Applet;

public class ClockControllerClientApplet extends Applet {

	public void init(){
		String stream_id = "/dev/rtmdds/ftw1";
		int clkrate = 66666666;
		boolean popup = false; 
		String hostname;
		
		// A non-numeric CLKRATE throws NumberFormatException out of init.
		if (getParameter("CLKRATE") != null){
			clkrate = Integer.parseInt(getParameter("CLKRATE"));
		}

		if (getParameter("DEVICE") != null){
			stream_id = getParameter("DEVICE");		
		}

		if (getParameter("POPUP") != null){
			popup = getParameter("POPUP").startsWith("true");
		}
	
		if ((hostname = getParameter("HOSTNAME")) != null){
			
			showStatus("hostname:" + hostname);
			ClockControllerClient ccc = new ClockControllerClient(hostname, stream_id, clkrate);		
		}else{
			System.err.println("no host - run a stub");
			ClockControllerClient ccc = new ClockControllerClient(clkrate, DDS.REFCLK_MULT_DEFAULT);			
		}
	}

}
