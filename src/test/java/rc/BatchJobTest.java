/*
 * Runs one capture from the main window, then waits until the on-stop command's output file
 * appears.
 */
package rc;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Batch job: a capture that stops runs onStopBatchJob.command (set by the test resource set). */
public class BatchJobTest extends MainWindowCase {
	public BatchJobTest() throws Exception {
	}

	@Test(timeout = 60000)
	public void stoppedCaptureRunsTheOnStopCommand() throws Exception {
		final File made = new File("target/on-stop-batch-job");
		// Deleting first keeps a file left by an earlier run from satisfying the wait.
		made.delete();
		w = start("--nologo");
		connectAndCommit();
		w.forceShowControlSetupDialog = false;
		click(w.controlPanel.getRunStopButton());
		waitForStatus("Capture Complete");
		waitFor("file made by the on-stop command", new Callable<Boolean>() {
			public Boolean call() {
				return made.exists();
			}
		});
	}
}
