/*
 * Plain JavaBean holding a single command string, which stays null until it is set.
 */
package automation;

/** Bean holding the command of an ActionTab. */
public class ActionTabBean {
	private String command;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
