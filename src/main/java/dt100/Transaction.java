/*
 * A subclass supplies the command text through onEncode and may override onDecode. A caller sends
 * with encode and then reads the reply with decode on the same stream. decode queues the callback
 * on the AWT event thread, so it runs after decode has returned, never inside it.
 */
package dt100;

import solraria.ReadWriteStream;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * One command and its reply on a Connection: encode sends the command, decode reads the reply
 * line, checks and strips the id tag, hands the residue to onDecode and queues the callback.
 */
public abstract class Transaction {

	/**
	 * Every sent and received line is logged, prefixed with the id.
	 */
	protected static final Logger commandlog = Logger.getLogger("dt100.commands");

	protected final String id;
	protected Runnable callback;

	protected Transaction(String id) {
		this.id = id;
	}

	protected abstract String onEncode();

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void encode(ReadWriteStream rws) throws IOException {
		String command = onEncode();
		commandlog.info(id + ".TX:" + command);
		rws.getOutput().println(command);
	}

	public void decode(ReadWriteStream rws) throws DtacqException, IOException {
		// If residue or onDecode throws, the callback is not queued.
		onDecode(residue(rws.readLine()), rws);
		if (callback != null) {
			EventQueue.invokeLater(callback);
		}
	}

	/**
	 * Checks a reply line for the id tag and strips it.
	 */
	protected String residue(String response) throws DtacqException, IOException {
		if (response == null) {
			// A null readLine means the stream has ended.
			throw new IOException("connection closed by remote");
		}
		commandlog.info(id + ".RX:" + response);
		if (!response.startsWith(id)) {
			throw new DtacqBadResponseException(response);
		}
		// With id "42" and reply "42ok", the residue is "ok".
		return response.substring(id.length());
	}

	/**
	 * Default: the residue is the result.
	 */
	protected void onDecode(String residue, ReadWriteStream rws) throws DtacqException, IOException {
		// The protected field may hold a plain Runnable, and then no result is set.
		if (callback instanceof ResultCallback) {
			((ResultCallback) callback).setResult(residue);
		}
	}
}
