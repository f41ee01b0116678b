/*
 * Runs a configured command line as a separate process without waiting for it, logging rather than
 * throwing when it cannot start.
 */
package talnerix;

import java.io.IOException;
import java.util.logging.Logger;

/** Batch hook run after capture stop, after a stored upload and after a plot: runs the command the resource set configures. */
public class Job {
	static Logger logger = Logger.getLogger(Job.class.getName());

	private String command;

	/** command line to run, null: nothing */
	public void setCommand(String command) {
		this.command = command;
	}

	public void run() {
		if (command == null || command.trim().length() == 0) {
			return;
		}
		try {
			// Splitting on whitespace gives no quoting, so an argument cannot contain spaces;
			// inheritIO sends the child's output to this process's console.
			new ProcessBuilder(command.trim().split("\\s+")).inheritIO().start();
		} catch (IOException e) {
			logger.severe("Job failed to start " + command + " " + e);
		}
	}
}
