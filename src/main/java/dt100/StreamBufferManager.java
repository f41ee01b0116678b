/*
 * Reads blocks from a stream into one caller-supplied byte array used as a ring. Each block is
 * placed after the previous one, wrapping to 0 when it would not fit.
 */
package dt100;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a stream into blocks of one shared ring buffer.
 */
class StreamBufferManager {

	private final DataInputStream in;
	private final byte[] buf;
	private final int size;
	private int next;

	StreamBufferManager(DataInputStream in, byte[] buf, int size) {
		this.in = in;
		this.buf = buf;
		this.size = size;
	}

	/**
	 * Reads len bytes into the ring, starting again at 0 when the block would not fit.
	 * @return offset of the block in buf
	 * @throws java.io.EOFException at the end of the stream
	 */
	int getBlock(int len) throws IOException {
		// Returns -1 for a block larger than the ring, and nothing is read.
		if (len > size) {
			return -1;
		}
		if (next + len > size) {
			// With size 100, next 80 and len 30, the block starts at 0 and bytes 80..99 go unused.
			// Older blocks are overwritten as the ring wraps, so a caller must finish with a block
			// before reading later ones.
			next = 0;
		}
		int offset = next;
		in.readFully(buf, offset, len);
		next += len;
		return offset;
	}
}
