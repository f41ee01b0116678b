package talnerix;

import java.io.DataInputStream;
import java.io.IOException;

public class DtacqFileAdapter {
    /** consume data one by one, without buffering. 
     * <b> However, if the stream has already been buffered, this will FAIL </b>*/	
	public static String readLine(DataInputStream in) throws IOException {
		// DataInputStream.readLine is deprecated: it reads byte by byte and does not properly
		// convert bytes to characters.
		return in.readLine();
	}

}
