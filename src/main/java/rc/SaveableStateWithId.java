/*
 * Wraps another SaveableState under a string id, passes every load and save straight to it, and
 * returns the id from toString.
 */
package rc;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ui.SaveableState;

class SaveableStateWithId implements SaveableState {
	SaveableState client;
	String id;
	
	public SaveableStateWithId(SaveableState client, String id) {
		// A null client is only reported, and the id is appended with no separator; any later load
		// or save then throws NullPointerException on the null client.
		if (client == null){
			System.err.println("Error: client is null" + id);
		}
		this.client = client;
		this.id = id;
	}
	public String toString(){
		return id;
	}

	public void loadState(ObjectInputStream in) throws IOException,	ClassNotFoundException {
		client.loadState(in);
	}
	public void loadState(XMLDecoder decoder) {
		client.loadState(decoder);
	}

	public void saveState(ObjectOutputStream out) throws IOException {
		client.saveState(out);
	}
	public void saveState(XMLEncoder encoder) {
		client.saveState(encoder);
	}

}
