/*
 * Sends a command on a shell connection and collects the output lines up to the terminator. The
 * joined text is passed to the callback on the event thread.
 */
package dt100;

import solraria.ReadWriteStream;

import java.awt.EventQueue;
import java.io.IOException;

/**
 * A shell command: the reply is its output lines up to a line "EOF".
 */
public class ShellTransaction extends Transaction {

	final String command;

	public ShellTransaction(ResultCallback cb, String command) {
		super("");
		this.command = command;
		callback = cb;
	}

	public ShellTransaction(String command) {
		this(null, command);
	}

	@Override
	protected String onEncode() {
		return command;
	}

	@Override
	public void decode(ReadWriteStream rws) throws DtacqException, IOException {
		StringBuffer output = new StringBuffer();
		String line;
		// Reading stops at an "EOF" line or at the end of the stream. The EOF line is not
		// included, and lines are joined with newlines but no trailing one.
		while ((line = rws.readLine()) != null && !line.equals("EOF")) {
			if (output.length() > 0) {
				output.append("\n");
			}
			output.append(line);
		}
		commandlog.info("SHELL.RX:" + output);
		// With no callback, the output is only logged.
		if (callback != null) {
			((ResultCallback) callback).setResult(output.toString());
			EventQueue.invokeLater(callback);
		}
	}
}
