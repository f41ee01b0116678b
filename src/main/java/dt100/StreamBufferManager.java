package dt100;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a stream into blocks of one shared ring buffer.
 */
class StreamBufferManager {

	StreamBufferManager(DataInputStream in, byte[] buf, int size) {
		// TODO streaming
	}

	int getBlock(int len) throws IOException {
		return -1; // TODO streaming
	}
}
