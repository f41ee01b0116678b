/*
 * Saves and restores the shared Dt100 in two ways: Java serialization writes the whole object,
 * while the XML beans encoding writes only its state field.
 */
package rc;

import dt100.Dt100;
import dt100.Dt100SaveableState;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ui.SaveableState;

/**
 * client class to manage instance of Dt100 within serialized archive.
 */
public class PersistentDt100 implements SaveableState {
	public void loadState(ObjectInputStream in) throws IOException, ClassNotFoundException {
		Dt100 loaded = (Dt100)in.readObject();
		// The order matters here: takeConnection has to read the live instance before setInstance
		// replaces it with the loaded one.
		loaded.takeConnection(Dt100.getInstance());
		Dt100.setInstance(loaded);
	}
	public void loadState(XMLDecoder decoder) {
		// Unlike the serialized path, this keeps the existing instance and only replaces its
		// state.
		Dt100.getInstance().state = (Dt100SaveableState)decoder.readObject();
	}

	public void saveState(ObjectOutputStream out) throws IOException {
		out.writeObject(Dt100.getInstance());
	}
	public void saveState(XMLEncoder encoder) {
		encoder.writeObject(Dt100.getInstance().state);
	}

}
