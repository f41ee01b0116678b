/*
 * Opens a Swing window holding a ClockController that drives a DDS clock, either on a remote host
 * or as a local stub. For a remote host, connect opens a ReadWriteStream and sends an open command
 * for stream_id. The stream is wrapped in DDSClient, so each tuning word the DDS emits goes over
 * the stream and the replies are checked. The test-stub path uses a plain DDS that prints its
 * words locally. main reads host, clock rate and multiplier from the command line and picks one of
 * the two paths.
 */
package dds;

import solraria.DtacqClient;
import solraria.ReadWriteStream;

import talnerix.DtacqFileAdapter;

import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * boot the ClockController against the remote application
 *
 */
public class ClockControllerClient {
    /**
     * connect reads this field, so the host/stream_id constructor overwrites it before connecting.
     */
    String stream_id = "/dev/rtmdds/ftw1";         



    /**
     * DDS whose output goes to the remote stream instead of standard output, so each setFOut on
     * this clock reaches the device.
     */
    class DDSClient extends DDS {
	private ReadWriteStream rws;
	public DDSClient(
		ReadWriteStream rws,
		long extClk,
		int mult,
		long fout_min,
		long fout_max,
		long fout_default) 
	{
	    super(extClk, mult, fout_min, fout_max, fout_default);
	    this.rws = rws;
	}


	/**
	 * Blocks until the remote sends a line that is exactly EOF. Every other reply is printed, with
	 * a MISMATCH tag when it does not match s read as a regex. An IOException ends the wait and is
	 * only printed.
	 */
	public  void output(String s) {
	    rws.getOutput().println(s);
	    try {
		// echo replies until the remote end signals EOF
		while (true) {
		    String reply = DtacqFileAdapter.readLine(rws.getInput());
		    if (reply.matches("EOF")) {
			break;
		    }
		    System.out.println(reply + (reply.matches(s)? "": " MISMATCH: " + s));
		}
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
    }

    private ReadWriteStream connect(String host) throws IOException {
	ReadWriteStream rws = DtacqClient.connect(host, stream_id);
	rws.getOutput().println("dt100 open knob " + stream_id);
	return rws;
    }
    
    private ClockController clockController;
    /**
     * On an IOException the frame is never shown and clockController stays null.
     */
    private void createClockControllerClient(JFrame frame, String host, int clkrate, int mult, long fout_min, long fout_max, long fout_default){
	try {
	    ReadWriteStream rws = connect(host);
	    DDSClient clock = new DDSClient(rws, clkrate, mult, fout_min, fout_max, fout_default);
	    clockController = new ClockController(clock);
	    frame.setContentPane(clockController.getMainPanel());
	    frame.pack();

	    frame.setVisible(true);
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }
    private void createClockControllerClient(String host, int clkrate, int mult, long fout_min, long fout_max, long fout_default){
	JFrame frame = new JFrame(host + " D-TACQ DDS Clock Controller $Revision: 1.2 $");
	createClockControllerClient(frame, host, clkrate, mult, fout_min, fout_max, fout_default);
    }
   
    public ClockControllerClient(String host, int clkrate, int mult, long fout_min, long fout_max, long fout_default) {
    	createClockControllerClient(host, clkrate, mult, fout_min, fout_max, fout_default);
    }

    public ClockControllerClient(String host, int clkrate, int mult) {
	this(host, clkrate, mult, DDS.FOUT_MIN_DEFAULT, DDS.FOUT_MAX_DEFAULT, DDS.FOUT_DEFAULT_DEFAULT);
    }
    public ClockControllerClient(String host, String stream_id, int clkrate) {
	this.stream_id = stream_id;
	createClockControllerClient(host, clkrate, DDS.REFCLK_MULT_DEFAULT, DDS.FOUT_MIN_DEFAULT, DDS.FOUT_MAX_DEFAULT, DDS.FOUT_DEFAULT_DEFAULT);
    }
    
    /**
     * Local stub with no connection, so tuning words print to standard output.
     */
    public ClockControllerClient(int clkrate, int imult) {
	DDS dds = new DDS(clkrate, imult);
	clockController = new ClockController(dds);
	JFrame frame = new JFrame("TEST_STUB D-TACQ DDS Clock Controller");
	frame.setContentPane(clockController.getMainPanel());
	frame.setJMenuBar(new JMenuBar());
	frame.pack();
	frame.setVisible(true);
    }
    public ClockControllerClient() {
    }

    public ClockControllerClient(JFrame frame, String host, int clkrate, int mult, long fout_min, long fout_max, long fout_default) {
	createClockControllerClient(frame, host, clkrate, mult, fout_min, fout_max, fout_default);
    }
    public JPanel getMainPanel() {
	return clockController.getMainPanel();
    }

    /**
     * Takes a host, then an optional external clock rate and an optional multiplier, e.g. "host
     * 50000000 4". Non-numeric values throw NumberFormatException. A host starting with test-stub
     * runs without a connection.
     */
    public static void main(String[] args) {
	if (args.length < 1){
	    System.err.println("usage: ccc hostname [extclk refclkmult]");
	    return;
	}
	String host = args[0];
	String stream_id = "/dev/rtmdds/ftw1";
	int clkrate = 66666666;
	int mult = DDS.REFCLK_MULT_DEFAULT;
	
	if(args.length > 1){
	    clkrate = Integer.parseInt(args[1]);
	    if (args.length > 2){
		mult = Integer.parseInt(args[2]);
	    }
	}

	if (args[0].startsWith("test-stub")){
	    new ClockControllerClient(clkrate, mult);
	}else{
	    System.out.println("DDS Clock with clock rate:"+ clkrate + " multiplier:" + mult);
	    new ClockControllerClient(host, clkrate, mult);
	}
    }

}
