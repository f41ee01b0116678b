package dt100;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

/**
 * The dt100 host: connections, boards, capture control, uploaded data and streaming.
 */
public class Dt100 implements Serializable {

	public static Logger streamingLog = Logger.getLogger("dt100.streaming");

	private static Dt100 instance = new Dt100();

	public Dt100SaveableState state = new Dt100SaveableState();
	public boolean is_connected;

	public static Dt100 getInstance() {
		return instance;
	}

	public static void setInstance(Dt100 dt100) {
		instance = dt100;
	}

	/* ---------------- connection and boards ---------------- */

	public void connect(String host) throws IOException {
		// TODO
	}

	public String getHostname() {
		return null; // TODO
	}

	public void setHostname(String hostname) {
		// TODO
	}

	public boolean isConnected() {
		return is_connected;
	}

	public void identifyBoards(Runnable onDone) {
		// TODO
	}

	public Collection<Board> getBoards() {
		return new ArrayList<Board>(); // TODO
	}

	public String getBoardSummary() {
		return ""; // TODO
	}

	public String getBoardDetails() {
		return ""; // TODO
	}

	public void getBoardFirmwareRevision(ResultCallback cb, Board board) {
		// TODO
	}

	public void getBoardInputSettings(ResultCallback cb, Board board) {
		// TODO
	}

	public boolean isAcq200System() {
		return false; // TODO
	}

	public boolean isAcq16System() {
		return false; // TODO
	}

	/* ---------------- board roles and channel masks ---------------- */

	public Board getMaster() {
		return null; // TODO
	}

	public void setMaster(int board) {
		// TODO
	}

	public void setSlave(int board) {
		// TODO
	}

	public void setIsolated(int board) {
		// TODO
	}

	public void clearMasterConnection() {
		// TODO
	}

	public void setChannelMask() {
		// TODO
	}

	public int nActiveChannels() {
		return 0; // TODO
	}

	/* ---------------- setup ---------------- */

	public void setInternalClock(int hz) {
		// TODO
	}

	public int getInternalClockSetting() {
		return 0; // TODO
	}

	public void setExtClockSource(String source) {
		// TODO
	}

	public void setPrePostMode(int pre, int post, String trigger, String extra) {
		// TODO
	}

	public void setSampleTagging(boolean enable) {
		// TODO
	}

	public void forceTrigger(String trigger) {
		// TODO
	}

	public void execShellTransaction(ShellTransaction t) {
		// TODO
	}

	public void execMasterTransaction(Transaction t) {
		// TODO
	}

	public void remoteShutdown(ResultCallback cb) {
		// TODO
	}

	public void setDIO(String dio) {
		// TODO
	}

	public void setChannel(int channel, int g1, int g2, double v_ex) {
		// TODO
	}

	/* ---------------- capture ---------------- */

	public void setArm(ResultCallback cb) {
		// TODO
	}

	public void setAbort(ResultCallback cb) {
		// TODO
	}

	public void getState(ResultCallback cb) {
		// TODO
	}

	public void getNumSamples(ResultCallback cb) {
		// TODO
	}

	public boolean isRunning() {
		return false; // TODO
	}

	public void reset() {
		// TODO
	}

	/* ---------------- upload and tables ---------------- */

	public void getData(DataFetchDetail dfd) {
		// TODO
	}

	public void enableSaveToFile(String root) {
		// TODO
	}

	public void disableSaveToFile() {
		// TODO
	}

	public void clearChannelData() {
		// TODO
	}

	public void clearTableModel() {
		// TODO
	}

	public TableModel getTableModel(boolean withIndex) {
		return null; // TODO
	}

	public TableModel getVoltsTableModel(boolean withIndex) {
		return null; // TODO
	}

	public TableModel getVoltsRangeTableModel(boolean withIndex) {
		return null; // TODO
	}

	public TableModel getDcStatsTableModel() {
		return null; // TODO
	}

	/* ---------------- streaming ---------------- */

	public void startStreaming(int stride, boolean calc_mean, int nchannels, String save_root) {
		// TODO streaming
	}

	public void cancelStreaming() {
		// TODO streaming
	}

	public boolean isStreaming() {
		return false; // TODO streaming
	}

	public Iterable<? extends ResultCallback> getStreamingDatasetStartCallbacks() {
		return null; // TODO streaming
	}

	public Iterable<? extends ResultCallback> getStreamingDatasetEndSecondCallbacks() {
		return null; // TODO streaming
	}

	public Iterable<? extends ResultCallback> getStreamingDatasetEndPulseCallbacks() {
		return null; // TODO streaming
	}

	public void addStreamingDatasetEndPulseCallback(ResultCallback cb) {
		// TODO streaming
	}

	public void removeStreamingDatasetEndPulseCallback(ResultCallback cb) {
		// TODO streaming
	}
}
