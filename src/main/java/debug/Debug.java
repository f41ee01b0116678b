/*
 * Gates log messages on one process-wide debug level: each print or println call logs at info only
 * when the level is above zero, or at least the level the caller passes.
 */
package debug;

import java.util.logging.Logger;

public class Debug {
	private static int debug_level = 0;

	protected static final Logger logger = Logger.getLogger(Debug.class
			.getName());

	public static void println(String line) {
		if (getDebug_level() > 0) {
			logger.info(line);
		}
	}

	public static void println(int lvl, String line) {
		if (getDebug_level() >= lvl) {
			logger.info(line);
		}
	}

	public static void print(String line) {
		if (getDebug_level() > 0) {
			logger.info(line);
		}
	}

	public static void print(int lvl, String line) {
		if (getDebug_level() >= lvl) {
			logger.info(line);
		}
	}

	/**
	 * Returns the previous level, so a caller can restore it afterwards.
	 */
	public static int setDebugLevel(int lvl) {
		int rv = getDebug_level();
		debug_level = lvl;
		return rv;
	}

	public static int getDebug_level() {
		return debug_level;
	}

	
}
