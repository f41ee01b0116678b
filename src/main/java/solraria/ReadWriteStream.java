package solraria;

import talnerix.DtacqFileAdapter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/** Pairs an output writer with an input stream.
 * 
 * readLine() and ready() wrap the input in a buffered reader.
 * readLineNoBuffer() reads directly from the input and must not be mixed with them,
 * since a buffered reader may already have consumed data from the stream.
 */
public abstract class ReadWriteStream {
	
	public abstract PrintWriter getOutput();
	
	public abstract DataInputStream getInput();
	
	/**
	 * The output is closed first; a failure closing the input is only logged, not rethrown.
	 */
	public void close() {
		getOutput().close();
		try {
			getInput().close();
		} catch (IOException e) {
			System.out.println("ReadWriteStream: close failed " + e);
		}
		
	}

    private BufferedReader bufferedReader;

	public String readLine() throws IOException {
		// Created lazily on first use. After this, readLineNoBuffer must not be called, because
		// the reader may already hold bytes it read ahead.
		if (bufferedReader == null){
			bufferedReader = new BufferedReader(new InputStreamReader(getInput()));			
		}
		return bufferedReader.readLine();
	}
	/** 
	 * Reads a line directly from the input, without buffering.
	 */
	public String readLineNoBuffer() throws IOException {
		// Checked only when assertions are enabled; otherwise mixing the two ways of reading goes
		// unnoticed.
		assert bufferedReader == null;
		return DtacqFileAdapter.readLine(getInput());
	}	
	/** this requires that it is OK to use a buffered reader */
	public boolean ready() throws IOException {
		if (bufferedReader == null){
			bufferedReader = new BufferedReader(new InputStreamReader(getInput()));			
		}
		return bufferedReader.ready();
	}
}
