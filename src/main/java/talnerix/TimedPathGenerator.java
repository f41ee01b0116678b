package talnerix;

/** Generates the per-second directory under a root into which streamed data sets are saved. */
public class TimedPathGenerator {
	public TimedPathGenerator(String root) {
	}

	public String getPathName() {
		return null;
	}

	public boolean onNewSecond() {
		return false;
	}
}
