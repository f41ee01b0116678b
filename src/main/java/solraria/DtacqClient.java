/*
 * Opens a TCP socket to a host given as "host" or "host:port" and hands back its text output and
 * binary input as one ReadWriteStream.
 */
package solraria;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens socket streams to a dt100 host, "host" (port PORT) or "host:port".
 */
public class DtacqClient implements DtacqComms {

	/**
	 * Static, so it applies to every connection opened after it is set.
	 */
	private static boolean request_max_rxbuffer;

	public static void setRequest_max_rxbuffer(boolean request) {
		request_max_rxbuffer = request;
	}

	public static ReadWriteStream connect(String host, String device, boolean signon)
			throws IOException {
		int port = PORT;
		int colon = host.lastIndexOf(':');
		// Splits at the last colon, so "dt001:4220" connects to dt001 on port 4220; with no colon
		// the PORT default is used.
		if (colon >= 0) {
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		Socket socket = new Socket();
		if (request_max_rxbuffer) {
			// Set before connect, since a receive buffer above 64 KB has to be in place when the
			// connection is made to take effect.
			socket.setReceiveBufferSize(1 << 20);
		}
		socket.connect(new InetSocketAddress(host, port));
		// Autoflush: each println is sent at once.
		final PrintWriter output = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()), true);
		final DataInputStream input = new DataInputStream(socket.getInputStream());
		return new ReadWriteStream() {
			public PrintWriter getOutput() {
				return output;
			}

			public DataInputStream getInput() {
				return input;
			}
		};
	}

	public static ReadWriteStream connect(String host, String streamId) throws IOException {
		return connect(host, streamId, true);
	}

	public static void close(ReadWriteStream rws) {
		rws.close();
	}
}
