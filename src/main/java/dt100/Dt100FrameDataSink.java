/*
 * Writes every streamed subframe to one file as raw bytes. On a write failure it cancels streaming
 * and reports the failure in a dialog once per sink.
 */
package dt100;

import debug.Debug;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * dumps captured data to a file.
 */
public class Dt100FrameDataSink extends DataSinkImpl {
	
	FileOutputStream fos;
	private boolean write_fault_reported;
	
	/**
	 * A failed open is only printed; fos then stays null, and the first write fails.
	 */
	public Dt100FrameDataSink( String file ){
		try {			
			fos = new FileOutputStream(file);
			Debug.println( "Dt100FrameDataSink: save to " + file);
		} catch (java.io.IOException e){
			System.out.println( "Dt100FrameDataSink: failed to create file" + file);
		}
	}	
	@Override
	public void processData( int offset, byte[] buffer, int nbytes ){		
		String top_of_buffer = "FrameDataSink " + offset;		
		Debug.println(3, top_of_buffer);
		
		try {
			if (fos == null) throw new IOException("no file to write");
			fos.write(buffer, offset, nbytes);
		} catch (java.io.IOException e) {
			Dt100.getInstance().cancelStreaming();
			System.out.println( "Dt100FrameDataSink: write failed" );
			if (!write_fault_reported){
				javax.swing.JOptionPane.showConfirmDialog(null, "Dt100FrameDataSink: write failed\n"+e.toString(),
							"ERROR", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				write_fault_reported = true;
			}		
		}
	}
	@Override
	public void close() {
		if (fos == null) return;
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
