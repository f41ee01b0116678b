/*
 * Writes streamed data to a new file for each data set, named by a six-digit set number under a
 * directory that a TimedPathGenerator builds from save_root. Declaring a new set closes the
 * previous file and fires end-of-pulse callbacks. When the generator reports a new second, it also
 * fires end-of-second and dataset-start callbacks, and all of these are posted to the Swing event
 * thread. The constructor first tests whether save_root is writable and falls back to the working
 * directory if it is not.
 */
package dt100;

import debug.Debug;

import talnerix.TimedPathGenerator;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.JOptionPane;

/**
 * dumps captured data to a file per data set, in a path generated per second.
 */
class Dt100FrameDataSinkHMS extends DataSinkImpl {
	/**
	 * Set in the constructor to a minimum of six digits with no grouping, so set 42 becomes
	 * "000042.raw".
	 */
	NumberFormat nf = NumberFormat.getInstance();
	FileOutputStream fos;
	int idata_set;
	TimedPathGenerator pathGenerator;
	String fn;
	String path;
	
	private boolean write_fault_reported;
	
	void generateFname(){
		fn = new StringBuffer(nf.format(idata_set)).append(".raw").toString();		
		path = pathGenerator.getPathName();
	}
	String fname(){
		// The path and file name are joined with no separator, so the generated path has to end in
		// one.
		return new StringBuffer(path).append(fn).toString();
	}
	@Override
	public String getIdent(){
		// Until the first data set is declared, there is no file name and the inherited ident is
		// used.
		if (path == null || fn == null){
			return super.getIdent();
		}else{
			return fname();
		}
	}
	public Dt100FrameDataSinkHMS( String save_root ){
		nf.setMinimumIntegerDigits(6);
		nf.setGroupingUsed(false);
		
		// The probe file is created and deleted to test writability, but fos keeps the probe
		// stream until the first declareNewDataSet closes it.
		String first_try = save_root+"test";
		
		try {
			fos = new FileOutputStream(first_try);
			Debug.println( "Dt100FrameDataSinkHMS: save to " + first_try);
			new File(first_try).delete();
		} catch (java.io.IOException e){
			System.out.println( "Dt100FrameDataSinkHMS: failed to create file" + first_try);

			javax.swing.JOptionPane.showConfirmDialog(null, 
					new StringBuilder("Dt100FrameDataSinkHMS: write failed\n").
					append(e.toString()).append("\n").
					append("Unable to use root ").append(save_root).
					toString(), "WARNING",
						JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
			
			try {
				fos = new FileOutputStream("test");
				System.out.println("Dt100FrameDataSinkHMS: output to test");
				// An empty root makes the path generator work relative to the working directory.
				save_root = "";
			} catch (java.io.IOException e2) {
				System.out.println( "Dt100FrameDataSinkHMS: could not create test");
			}						
		}	
		pathGenerator = new TimedPathGenerator(save_root);
	}	
	private void onEndOfSecond( int old_set, String old_path ) {
		// The callbacks receive "<finished set> <its path>".
		String result = new StringBuilder(String.valueOf(old_set)).
		    append(" ").append(old_path).toString();
		
		for (ResultCallback cb : Dt100.getInstance().getStreamingDatasetEndSecondCallbacks() ){
			cb.setResult(result);	
			EventQueue.invokeLater(cb);
		}		
	}
	private void onEndOfPulse( int old_set, String old_path, Object clientObj ) {
		Debug.println( 1, "onEndOfPulse");
		for (ResultCallback cb : Dt100.getInstance().getStreamingDatasetEndPulseCallbacks() ){
			assert clientObj != null;
			// This runs before generateFname, so fname() still names the file of the finished set;
			// it is paired with the client object passed for the new set.
			cb.setResultMapping(fname(), clientObj);			
			EventQueue.invokeLater(cb);			
		}
	}			
	@Override
	public void declareNewDataSet( int iset, Object cliData ) {
		int old_set = idata_set;
		idata_set = iset;
		if (fos != null){
			try {
				fos.close();
			} catch (java.io.IOException e) {
				System.out.println( "Dt100FrameDataSinkHMS: failed to close fos");
			}
		}		
		String old_path = path;
		// Set 0 means no set has been declared yet, so the first declaration fires no end-of-pulse
		// callbacks.
		if (old_set != 0) onEndOfPulse(old_set, path, cliData);
		try {
			// Only when the generator starts a new second are end-of-second callbacks fired for
			// the old path and start callbacks given "<iset> <new file>"; otherwise only the file
			// name is regenerated.
			if (pathGenerator.onNewSecond()){
				generateFname();
				onEndOfSecond(old_set, old_path);
				/* report file name to result callbacks */
				String resultString = new StringBuilder(String.valueOf(iset)).append(" ").append(fname()).toString();
				
				for (ResultCallback rc : Dt100.getInstance().getStreamingDatasetStartCallbacks() ){
					rc.setResult( resultString );
					EventQueue.invokeLater(rc);
				}
			}else{
				generateFname();
			}
			fos = new FileOutputStream(fname());
			Debug.println( 1, "Dt100FrameDataSinkHMS: output to "+fname());
		} catch (java.io.IOException e) {
			// A failed open is only printed. fos still refers to the stream closed above, so the
			// next write fails and cancels streaming.
			System.out.println( "Dt100FrameDataSinkHMS: could not create "+fname());
		}

	}
	
	@Override
	public void processData( int offset, byte[] buffer, int nbytes ){		
		String top_of_buffer = "FrameDataSink " + offset;		
		Debug.println( 3, top_of_buffer);
		
		try {
			fos.write(buffer, offset, nbytes);
		} catch (java.io.IOException e) {
			Dt100.getInstance().cancelStreaming();
			System.out.println( "Dt100FrameDataSinkHMS: write failed" );
			if (!write_fault_reported){
				javax.swing.JOptionPane.showConfirmDialog(null, "Dt100FrameDataSinkHMS: write failed\n"+e.toString(),
							"ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				write_fault_reported = true;
			}		
		}
	}
	/**
	 * Each data set's file is closed when the next set is declared; the last one here.
	 */
	@Override
	public void close() {				
		if (fos != null){
			try {
				fos.close();
			} catch (java.io.IOException e) {
				System.out.println( "Dt100FrameDataSinkHMS: failed to close fos");
			}
		}
	}
}
