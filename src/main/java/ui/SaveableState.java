/*
 * Lets a component write its state and read it back through object serialization or XML bean
 * encoding. Load must read items in the order save wrote them.
 */
package ui;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** state that can be saved to and restored from object streams or XML */

public interface SaveableState {
	public void loadState(ObjectInputStream in) throws IOException,
			ClassNotFoundException;

	public void loadState(XMLDecoder decoder);

	public void saveState(ObjectOutputStream out) throws IOException;

	public void saveState(XMLEncoder encoder);
}
