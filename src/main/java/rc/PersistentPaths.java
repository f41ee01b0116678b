/*
 * Holds two file locations and writes them to the serialized stream or the XML stream in a fixed
 * order, the directory first and then the data file; each load reads them back in that same order.
 */
package rc;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ui.SaveableState;

public class PersistentPaths implements SaveableState {
	public File saveFileDirectory;
	public File saveDataFile;
	{
		// Both start as the current directory and keep it until a load replaces them.
		saveFileDirectory = new File(".");
		saveDataFile      = new File(".");
	}
	public void loadState(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// The reads must follow saveState's write order; swapping them would exchange the two
		// paths.
		saveFileDirectory = (File) in.readObject();
		saveDataFile = (File) in.readObject();		
	}
	public void loadState(XMLDecoder decoder) {
		saveFileDirectory = (File) decoder.readObject();
		saveDataFile = (File) decoder.readObject();
	}
	public void saveState(ObjectOutputStream out) throws IOException {
		out.writeObject(saveFileDirectory);
		out.writeObject(saveDataFile);
	}
	public void saveState(XMLEncoder encoder) {
		encoder.writeObject(saveFileDirectory);
		encoder.writeObject(saveDataFile);
	}

}
