/*
 * Central state for a dt100 host, reached through a static singleton that can be replaced.
 * Commands go out as transactions posted to connections that are created lazily: control for
 * settings and queries, a master connection, a data connection for binary uploads, and a separate
 * streaming connection. identifyBoards builds the board list that the role, mask and streaming
 * methods walk, so it has to run before them. Uploaded channels accumulate in one sorted list
 * shared with the table models until clearTableModel drops it. Connections are transient, so a
 * reloaded instance rebuilds them lazily or takes them over through takeConnection.
 */
package dt100;

import solraria.DtacqClient;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The dt100 host: connections, boards, capture control, uploaded data and streaming.
 */
public class Dt100 implements Serializable {

	/**
	 * Streaming connection failures are logged here.
	 */
	public static Logger streamingLog = Logger.getLogger("dt100.streaming");

	/**
	 * setInstance can replace this, for example with an instance loaded from a state file; later
	 * getInstance callers then see the new one.
	 */
	private static Dt100 instance = new Dt100();

	public Dt100SaveableState state = new Dt100SaveableState();
	public transient boolean is_connected; // false in a reloaded instance until connect() or takeConnection()

	private ArrayList<Board> boards = new ArrayList<Board>();
	private String board_summary = "";
	private String board_details = "";
	private boolean acq16_system;
	private boolean acq200_system;
	private boolean running;
	private String save_root;
	private transient Connection control;
	private transient Connection master_connection;
	private transient Connection data_connection;
	private transient List<ChannelData> channel_data; // uploaded, sorted by channel

	public static Dt100 getInstance() {
		return instance;
	}

	public static void setInstance(Dt100 dt100) {
		instance = dt100;
	}

	/* ---------------- connection and boards ---------------- */

	/**
	 * Opens the control connection. The Connection connects in its own thread on first post, so a
	 * probe socket finds out here whether the host accepts.
	 */
	public void connect(String host) throws IOException {
		// If the probe throws, the method exits before closeConnections, so the previous
		// connections and host name are left as they were.
		DtacqClient.close(DtacqClient.connect(host, "", true));
		// Old connections are closed before the host name changes.
		closeConnections();
		setHostname(host);
		control = newConnection(host);
		is_connected = true;
	}

	/** an instance loaded from a state file goes on with the host and connections of a connected current one */
	public void takeConnection(Dt100 current) {
		// When current is not connected, nothing is copied and this instance creates its
		// connections lazily from its own saved host name.
		if (current.is_connected) {
			is_connected = true;
			setHostname(current.getHostname());
			control = current.control;
			master_connection = current.master_connection;
			data_connection = current.data_connection;
		}
	}

	public String getHostname() {
		return state.getHostname();
	}

	public void setHostname(String hostname) {
		state.setHostname(hostname);
	}

	public boolean isConnected() {
		return is_connected;
	}

	/**
	 * Reply lines "board slot model nchannels sample_size"; a board already known by the same line
	 * is kept with its masks and role.
	 */
	public void identifyBoards(final Runnable onDone) {
		control().post(new GetMultilineTransaction(new ResultCallback() {
			public void run() {
				ArrayList<Board> found = new ArrayList<Board>();
				StringBuffer details = new StringBuffer();
				String[] lines = result.split("\n");
				// The first reply line is skipped; only lines from index 1 onward are parsed as
				// boards.
				for (int il = 1; il < lines.length; ++il) {
					Board board = new Board(lines[il]);
					for (Board old : boards) {
						// The match is on the whole ident line, so a board whose line changed in
						// any field comes back as a new Board with default ranges and no masks or
						// role.
						if (old.ident.equals(board.ident)) {
							board = old;
						}
					}
					found.add(board);
					details.append("\nBoard ").append(board.getBoard()).append(" slot ").append(board.getSlot())
							.append(" ").append(board.getModel()).append(" channels ").append(board.getNumChannels());
				}
				// The list is replaced rather than edited, so boards the host no longer reports
				// are dropped.
				boards = found;
				board_summary = "\nBoards found: " + found.size();
				board_details = details.append("\n").toString();
				acq16_system = false;
				acq200_system = false;
				for (Board board : found) {
					// Both flags are recomputed from the new list on every call.
					acq16_system |= board.getModel().startsWith("acq16");
					acq200_system |= board.getModel().contains("acq200");
				}
				// onDone runs only after the boards, texts and flags have been updated.
				onDone.run();
			}
		}, "identifyBoards"));
	}

	public Collection<Board> getBoards() {
		return boards;
	}

	public String getBoardSummary() {
		return board_summary;
	}

	public String getBoardDetails() {
		return board_details;
	}

	public void getBoardFirmwareRevision(ResultCallback cb, Board board) {
		control().post(new GetMultilineTransaction(cb, "getBoardFirmwareRevision " + board.getBoard()));
	}

	public void getBoardInputSettings(ResultCallback cb, Board board) {
		control().post(new GetMultilineTransaction(cb, "getBoardInputSettings " + board.getBoard()));
	}

	public boolean isAcq200System() {
		return acq200_system;
	}

	public boolean isAcq16System() {
		return acq16_system;
	}

	/* ---------------- board roles and channel masks ---------------- */

	public Board getMaster() {
		// Returns the first board whose role is master, or null when there is none or
		// identifyBoards has not run.
		for (Board board : boards) {
			if (Board.MASTER.equals(board.role)) {
				return board;
			}
		}
		return null;
	}

	/** one master: a previous master becomes a slave */
	public void setMaster(int board) {
		Board master = getMaster();
		if (master != null) {
			// The old master is demoted only in local state; the host receives only "setMaster n"
			// for the new one.
			master.role = Board.SLAVE;
		}
		setRole(board, Board.MASTER, "setMaster ");
	}

	public void setSlave(int board) {
		setRole(board, Board.SLAVE, "setSlave ");
	}

	public void setIsolated(int board) {
		setRole(board, Board.ISOLATED, "setIsolated ");
	}

	/**
	 * The role is set on every board with that number. The command is sent even when no board
	 * matches.
	 */
	private void setRole(int board, String role, String command) {
		for (Board b : boards) {
			if (b.getBoard() == board) {
				b.role = role;
			}
		}
		set(command + board);
	}

	/** the next execMasterTransaction makes a new one */
	public void clearMasterConnection() {
		master_connection = close(master_connection);
	}

	/** one char per channel of all boards, '1' active, '0' masked */
	public void setChannelMask() {
		// Channels are taken in board-list order, then by channel. For two 4-channel boards with
		// channel 2 of board 1 masked, the command is "setChannelMask 10111111".
		StringBuffer bits = new StringBuffer();
		for (Board board : boards) {
			for (int ic = 0; ic != board.getNumChannels(); ++ic) {
				bits.append(board.getChannel(ic).isMasked() ? '0' : '1');
			}
		}
		set("setChannelMask " + bits);
	}

	/** unmasked channels of master and slave boards; 0 without a master */
	public int nActiveChannels() {
		if (getMaster() == null) {
			return 0;
		}
		int active = 0;
		for (Board board : boards) {
			// Isolated boards and boards without a role are never counted.
			if (Board.MASTER.equals(board.role) || Board.SLAVE.equals(board.role)) {
				for (int ic = 0; ic != board.getNumChannels(); ++ic) {
					if (!board.getChannel(ic).isMasked()) {
						++active;
					}
				}
			}
		}
		return active;
	}

	/* ---------------- setup ---------------- */

	/** @param hz 0 selects the external clock */
	public void setInternalClock(int hz) {
		// The rate is kept in the saveable state so that it persists with the host name.
		state.setInternalClock(hz);
		set("setInternalClock " + hz);
	}

	public int getInternalClockSetting() {
		return state.getInternalClock();
	}

	public void setExtClockSource(String source) {
		set("setExtClockSource " + source);
	}

	public void setPrePostMode(int pre, int post, String trigger, String extra) {
		set("setPrePostMode " + pre + " " + post + " " + trigger + " " + extra);
	}

	public void setSampleTagging(boolean enable) {
		set("setSampleTagging " + (enable ? 1 : 0));
	}

	public void forceTrigger(String trigger) {
		set("forceTrigger " + trigger);
	}

	public void execShellTransaction(ShellTransaction t) {
		try {
			// Each call opens a new shell connection.
			ShellConnection.createShellConnection(getHostname()).post(t);
		} catch (IOException e) {
			// The IOException is rethrown unchecked, carrying only its text.
			throw new DtacqException(e.toString());
		}
	}

	public void execMasterTransaction(Transaction t) {
		// Created on first use and reused until clearMasterConnection drops it.
		if (master_connection == null) {
			master_connection = newConnection(getHostname());
		}
		master_connection.post(t);
	}

	/** @param cb may be null */
	public void remoteShutdown(ResultCallback cb) {
		Transaction t = new ShutdownTransaction();
		t.setCallback(cb);
		control().post(t);
	}

	public void setDIO(String dio) {
		set("setDIO " + dio);
	}

	public void setChannel(int channel, int g1, int g2, double v_ex) {
		set("setChannel " + channel + " " + g1 + " " + g2 + " " + v_ex);
	}

	/* ---------------- capture ---------------- */

	public void setArm(ResultCallback cb) {
		// running is set when the arm command is posted, not when the host confirms it; only
		// reset() clears it.
		running = true;
		control().post(new GetTransaction(cb, "setArm"));
	}

	public void setAbort(ResultCallback cb) {
		control().post(new GetTransaction(cb, "setAbort"));
	}

	/** result ST_STOP, ST_ARM or ST_RUN */
	public void getState(ResultCallback cb) {
		control().post(new GetTransaction(cb, "getState"));
	}

	/** result "getNumSamples=N pre=N post=N elapsed=N" */
	public void getNumSamples(ResultCallback cb) {
		control().post(new GetTransaction(cb, "getNumSamples"));
	}

	public boolean isRunning() {
		return running;
	}

	/** the capture is over */
	public void reset() {
		running = false;
	}

	/* ---------------- upload and tables ---------------- */

	/**
	 * Uploads samples start..stop by stride of one channel on the data connection into RAM, and also
	 * to the file save_root + channel id when saving is enabled; then the channel is done and
	 * dfd.callback runs on the event thread.
	 */
	public void getData(final DataFetchDetail dfd) {
		final ReadTransaction t = new ReadTransaction(dfd);
		// The list and save root are captured now. A later clearTableModel or disableSaveToFile
		// does not redirect this upload, and the data still lands in the list held by tables built
		// before the clear.
		final List<ChannelData> data = channelData();
		final String root = save_root;
		t.callback = new Runnable() {
			public void run() {
				Channel channel = dfd.channel;
				// The static sample size is set from this channel's board before create, so it
				// always holds the size of the board uploaded last.
				ChannelData.sample_size = channel.board().getSampleSize();
				ChannelData cd = ChannelData.create(channel, t.data);
				data.add(cd);
				// Sorting after each add keeps the list in ChannelData order whatever order
				// uploads finish in.
				Collections.sort(data);
				channel.setNumSamples(cd.length());
				if (root != null) {
					try {
						// With root "/data/" and board 1 channel 3, the file is "/data/B1.CH03".
						// Only nbytes are written, not the spare sample slot.
						FileOutputStream out = new FileOutputStream(root + channel.makeIDString());
						out.write(t.data, 0, t.nbytes);
						out.close();
					} catch (IOException e) {
						// A save failure is only printed; the channel is still marked done and the
						// callback still runs.
						System.err.println("Dt100.getData() save failed " + e);
					}
				}
				// uploading is cleared before the callback, so the callback sees the channel as
				// finished.
				channel.uploading = false;
				dfd.callback.run();
			}
		};
		// The data connection is created once, with the large receive buffer requested before its
		// first post.
		if (data_connection == null) {
			data_connection = newConnection(getHostname());
			data_connection.request_max_rxbuffer = true;
		}
		data_connection.post(t);
	}

	/** @param root path prefix of the files, ends with a separator for a directory */
	public void enableSaveToFile(String root) {
		save_root = root;
	}

	public void disableSaveToFile() {
		save_root = null;
	}

	public void clearChannelData() {
		for (Board board : boards) {
			for (int ic = 0; ic != board.getNumChannels(); ++ic) {
				// Sample counts on every channel are zeroed before the list is dropped.
				board.getChannel(ic).setNumSamples(0);
			}
		}
		clearTableModel();
	}

	/** tables handed out keep the data they show */
	public void clearTableModel() {
		// The next channelData() call starts a new list; models already built keep their reference
		// to the old one.
		channel_data = null;
	}

	public TableModel getTableModel(boolean withIndex) {
		return new Dt100TableModel(channelData(), withIndex, false);
	}

	public TableModel getVoltsTableModel(boolean withIndex) {
		return new Dt100TableModel(channelData(), withIndex, true);
	}

	/** "Input Voltage Calibration": a row per uploaded channel, its volts and code range */
	public TableModel getVoltsRangeTableModel(final boolean withIndex) {
		final List<ChannelData> data = channelData();
		final String[] names = { "index", "channel", "vmin", "vmax", "code min", "code max" };
		// Dropping the index column is done by offset: without an index, column 0 maps to
		// names[1], "channel".
		final int first = withIndex ? 0 : 1;
		return new AbstractTableModel() {
			public int getRowCount() {
				return data.size();
			}

			public int getColumnCount() {
				return names.length - first;
			}

			public String getColumnName(int column) {
				return names[column + first];
			}

			public Object getValueAt(int row, int column) {
				Channel channel = data.get(row).getChannel();
				AnalogPrams ap = channel.getAIPrams();
				// The row is built afresh on each call, so range changes show at once.
				Object[] values = { row, channel.makeIDString(), ap.getVmin(), ap.getVmax(), ap.getRawMin(),
						ap.getRawMax() };
				return values[column + first];
			}
		};
	}

	public TableModel getDcStatsTableModel() {
		return new Dt100DcStatsTableModel(new Dt100TableModel(channelData(), false, false));
	}

	private List<ChannelData> channelData() {
		// Created lazily, so clearTableModel followed by an upload starts a fresh list.
		if (channel_data == null) {
			channel_data = new ArrayList<ChannelData>();
		}
		return channel_data;
	}

	/* ---------------- connections ---------------- */

	private Connection control() {
		// Created lazily from the host name current at that moment.
		if (control == null) {
			control = newConnection(getHostname());
		}
		return control;
	}

	private void set(String command) {
		// Set commands carry no callback.
		control().post(new SetTransaction(command));
	}

	private static Connection newConnection(String host) {
		try {
			return new Connection(host);
		} catch (IOException e) {
			throw new DtacqException(e.toString());
		}
	}

	/** says bye on a connection in use; returns null */
	private static Connection close(Connection connection) {
		// Only a live connection gets the close transaction. The method returns null so that
		// callers can clear their field in one assignment.
		if (connection != null && connection.isAlive()) {
			connection.post(new CloseTransaction());
		}
		return null;
	}

	private void closeConnections() {
		control = close(control);
		master_connection = close(master_connection);
		data_connection = close(data_connection);
	}

	/* streaming: its own connection and transaction, not saved */
	private transient Connection streamConnection;
	private transient DataStreamingTransaction streamer;
	// shared by all instances, so they outlive a Dt100 loaded from a saved state
	private static final ResultCallbackList streamingDatasetStartCallbacks = new ResultCallbackList();
	private static final ResultCallbackList streamingDatasetEndSecondCallbacks = new ResultCallbackList();
	private static final ResultCallbackList streamingDatasetEndPulseCallbacks = new ResultCallbackList();

	/* ---------------- streaming ---------------- */

	/**
	 * Streams nchannels (even: sent as nchannels/2 pairs) of the master board on a new connection;
	 * each burst goes to the adapters registered with StreamingCallbackManager. Data sets are
	 * saved as root/HH/MM/SS/NNNNNN.raw when save_root (ending in a separator) is not null.
	 * A stream already running is cancelled first.
	 */
	public synchronized void startStreaming(int stride, boolean calc_mean, int nchannels, String save_root) {
		// Any running stream is cancelled first, so at most one stream is active.
		cancelStreaming();
		Board board = getMaster();
		// Without a master, the first board is used. With no boards at all, the transaction gets a
		// null board.
		if (board == null && !getBoards().isEmpty()) {
			board = getBoards().iterator().next();
		}
		if (board != null) {
			FrameChannelAlgorithmFactory.setBoard(board); // volts for the DVM algorithms
		}
		// A non-null root saves frames to files; otherwise frames go to a DataSinkImpl.
		DataSink sink = save_root != null? new Dt100FrameDataSinkHMS(save_root): new DataSinkImpl();
		DataStreamingTransaction transaction =
			new DataStreamingTransaction(sink, board, stride, calc_mean, nchannels, nchannels/2);
		transaction.setCallback(StreamingCallbackManager.getInstance().createCallbackInstance("stream"));
		try {
			streamConnection = new Connection(getHostname(), "stream");
		} catch (IOException e) {
			// On failure the error is only logged. streamer stays null after the cancel above, so
			// isStreaming() reports false.
			streamingLog.info("startStreaming: " + e);
			return;
		}
		// Requested before the first post, like the data connection.
		streamConnection.request_max_rxbuffer = true;
		streamer = transaction;
		streamConnection.post(streamer);
	}

	/**
	 * Stops the stream after the current frame (the transaction then closes its sink) and closes
	 * its connection. Returns at once.
	 */
	public synchronized void cancelStreaming() {
		if (streamer == null) {
			return;
		}
		streamer.stop();
		// a connection that failed to connect has ended, and can take no more transactions
		if (streamConnection.isAlive()) {
			streamConnection.post(new CloseTransaction());
		}
		// Both fields are cleared at once, without waiting for the stream to end.
		streamer = null;
		streamConnection = null;
	}

	public synchronized boolean isStreaming() {
		return streamer != null;
	}

	private static Iterable<ResultCallback> copy(ResultCallbackList list) {
		// Callers get a snapshot taken under the list's lock, so they can iterate while others add
		// or remove.
		synchronized (list) {
			return new ArrayList<ResultCallback>(list);
		}
	}

	public Iterable<? extends ResultCallback> getStreamingDatasetStartCallbacks() {
		return copy(streamingDatasetStartCallbacks);
	}

	public Iterable<? extends ResultCallback> getStreamingDatasetEndSecondCallbacks() {
		return copy(streamingDatasetEndSecondCallbacks);
	}

	public Iterable<? extends ResultCallback> getStreamingDatasetEndPulseCallbacks() {
		return copy(streamingDatasetEndPulseCallbacks);
	}

	public void addStreamingDatasetEndPulseCallback(ResultCallback cb) {
		// The same lock that copy() uses.
		synchronized (streamingDatasetEndPulseCallbacks) {
			streamingDatasetEndPulseCallbacks.add(cb);
		}
	}

	public void removeStreamingDatasetEndPulseCallback(ResultCallback cb) {
		synchronized (streamingDatasetEndPulseCallbacks) {
			streamingDatasetEndPulseCallbacks.remove(cb);
		}
	}
}
