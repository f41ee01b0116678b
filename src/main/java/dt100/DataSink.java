/*
 * Receives stream bytes grouped into numbered data sets, then is closed.
 */
package dt100;

import java.io.IOException;

/**
 * Data storage sinker.
 */
interface DataSink {
	/**
	 * byte stream 
	 */
	public void processData(int offset, byte[] buffer, int nbytes) throws IOException;
	public void close();
	
	public void declareNewDataSet(int iset, Object cliData);
	public String getIdent();
}
