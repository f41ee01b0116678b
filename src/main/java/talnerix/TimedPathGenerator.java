/*
 * Maps a remembered second to a directory root/HH/mm/ss/ in local time and creates it. onNewSecond
 * advances that second and reports whether it changed, so callers can start a new directory once
 * per second.
 */
package talnerix;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Generates the per-second directory under a root into which streamed data sets are saved. */
public class TimedPathGenerator {
	private final String root;
	private final SimpleDateFormat hms = new SimpleDateFormat("HH/mm/ss/");
	/**
	 * -1 means no second has been seen yet.
	 */
	private long second = -1;

	/** @param root "" (current directory) or a path ending in a separator */
	public TimedPathGenerator(String root) {
		this.root = root;
	}

	/**
	 * Directory root + "HH/MM/SS/" of the second seen by the last onNewSecond() (else of now),
	 * created if need be.
	 */
	public String getPathName() {
		if (second < 0) {
			second = System.currentTimeMillis()/1000;
		}
		// At 12:34:56 with root "/data/" this gives "/data/12/34/56/"; mkdirs also creates the
		// hour and minute levels.
		String path = root + hms.format(new Date(second*1000));
		new File(path).mkdirs();
		return path;
	}

	/** true when the second has changed since the last call or path generation */
	public boolean onNewSecond() {
		long now = System.currentTimeMillis()/1000;
		boolean changed = now != second;
		second = now;
		return changed;
	}
}
