package talnerix;

/** Batch hook run after capture stop, after a stored upload and after a plot. */
public class Job {
	public void run() {
	}
}
