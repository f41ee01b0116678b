/*
 * Runs a worker thread that owns one remote stream and executes queued transactions in order. post
 * adds a transaction, starts the thread on the first post and wakes it. The thread connects, then
 * takes each transaction from the head of the queue, encodes it and decodes the reply. A
 * CloseTransaction or a DtacqException sends bye and closes the stream, which ends the loop.
 */
package dt100;

import debug.Debug;

import solraria.DtacqClient;
import solraria.ReadWriteStream;

import java.io.IOException;
import java.io.Serializable;

public class Connection extends Thread implements Serializable {

	/**
	 * Set only in run, once connected.
	 */
	ReadWriteStream rws;
	final String host;
	final String device;
	/**
	 * The three-argument constructor can pass in a shared queue; access is guarded by locking on
	 * it.
	 */
	TransactionQueue transactions = new TransactionQueue();
	private boolean connection_finished = false;
	protected boolean request_max_rxbuffer; // set to true when we anticipate a big rx buffer, eg data
	private int maxBacklog;
	// statistics counters
	private int posts;
	private int gets;
	private int execs;
	private int discards;
	public boolean signon;
	boolean terminated_with_extreme_prejudice;
	/**
	 * Cleared once the queue falls below half the backlog limit, giving one report per overflow
	 * episode.
	 */
	boolean reportedBacklog; // we have reported overflow on this pass
	
	private void init() {
		setPriority(2);
		setName("Connection:" + host + ":" + device);
		signon = true;
	}

	Connection(String host, String device) throws IOException {
		this.host = host;
		this.device = device;
		init();
		openChannel(device);
	}

	Connection(String host, String device, TransactionQueue tq)
			throws IOException {
		this.host = host;
		this.device = device;
		this.transactions = tq;
		init();
		openChannel(device);
	}

	/**
	 * Control Connection. Device defaults to "" which is interpreted as the
	 * control channel.
	 * 
	 * @param host
	 * @throws IOException
	 */
	Connection(String host) throws IOException {
		this.host = host;
		this.device = "";
		init();
	}

	/**
	 * This constructor skips init, so signon stays false and no channel is opened.
	 */
	public Connection(String host, int port) throws IOException {
		StringBuffer hb = new StringBuffer(host);
		hb.append(":");
		hb.append(Integer.toString(port));
		this.host = hb.toString();
		this.device = "1";
		setPriority(2);

		setName("Connection");
	}

	protected void openChannel(String device) throws DtacqException,
			IOException {
	}

	protected void closeChannel() {
		// The reply line is read only for logging; onClose and the stream close run even if the
		// read fails.
		rws.getOutput().println("bye");
		rws.getOutput().flush();
		try {
			Debug.println(2, "Remote closedown:" + device + " ?"
					+ rws.readLine());
		} catch (IOException e) {
			Debug.println(2, "far side has closed, shut down this side");
		} finally {
			onClose();
			DtacqClient.close(rws);
		}
	}

	public void inExtremisForceCloseChannel() {
		terminated_with_extreme_prejudice = true;
		closeChannel();
	}

	protected void onClose() {
		if (terminated_with_extreme_prejudice)
			Dt100.streamingLog.info("Terminated with extreme prejudice");
		connection_finished = true;
	}

	private void exec(Transaction transaction) throws DtacqException,
			IOException, InterruptedException {
		if (transaction instanceof CloseTransaction) {
			closeChannel();
		} else {

			try {
				transaction.encode(rws);
				transaction.decode(rws);

				// Counts only transactions whose encode and decode both completed.
				execs = getExecs() + 1;
			} catch (DtacqException e) {
				// A protocol error ends the connection; IOException and InterruptedException
				// instead leave the run loop.
				closeChannel();
				Debug.println("Connection.exec() " + e + " closing down");
			}
		}
	}

	public void run() {
		try {
			// The buffer size hint is read here, so request_max_rxbuffer must be set before the
			// thread starts.
			DtacqClient.setRequest_max_rxbuffer(request_max_rxbuffer);
			Debug.println("call connect:" + host + " " + device);
			rws = DtacqClient.connect(host, device, signon);
		} catch (DtacqException de) {
			System.err.println("Connection: ERROR: " + de);
			Debug.println("Connection.run() dropping out");
			return;
		} catch (IOException ioe) {
			System.err.println("Connection: ERROR: " + ioe);
			Debug.println("Connection.run() dropping out");
			return;
		}
		Debug.println("Connection.run() " + host + " " + device + " connected");
		try {
			while (!isConnection_finished() && !interrupted()) {
				exec(fetch());
			}
		} catch (Exception e) {
			System.err.println("Connection.run() hit exception " + e);
			e.printStackTrace();
		}
		if (interrupted())
			System.err.println("Connection interrupted");
		Debug.println("Connection.run() " + host + " " + device + " complete");

	}

	/**
	 * Waits on this connection's monitor; post notifies on it after adding, so the loop wakes for
	 * each post.
	 */
	synchronized Transaction fetch() throws InterruptedException {
		while (transactions.isEmpty()) {
			wait();
		}
		Transaction latest;
		synchronized (transactions) {
			latest = transactions.get(0);
			transactions.remove(0);
		}
		gets = getGets() + 1;
		return latest;
	}

	/**
	 * post a transaction to the connection
	 * 
	 * @param transaction
	 */
	public synchronized void post(Transaction transaction) {

		synchronized (transactions) {
			// A limit of zero or less disables the check. Example: with limit 10 and 11 queued,
			// the new transaction is discarded, yet posts still counts it.
			if (getMaxBacklog() > 0 && transactions.size() > getMaxBacklog()) {
				if (!reportedBacklog) {
					reportBacklog(transactions.size());
					reportedBacklog = true;
				}
				discards++;
			} else {
				// Example: with limit 10, the report flag resets only when fewer than 5 are
				// queued.
				if (getMaxBacklog()/2 > transactions.size()){
					reportedBacklog = false;
				} 
				transactions.add(transaction);
			}
		}
		posts = getPosts() + 1;
		// The thread is started on the first post; after it has ended, posts are only queued.
		if (getState() == State.NEW) {
			start();
		}
		notify();
	}

	public boolean isConnection_finished() {
		return connection_finished;
	}

	public int getBacklog() {
		return transactions.size();
	}

	/**
	 * Generate a report, take this reportedBacklog flag to ensure only 1 report
	 * generated for a connection.
	 * 
	 * @param backlog
	 */
	protected void reportBacklog(int backlog) {

	}

	public int getMaxBacklog() {
		return maxBacklog;
	}

	public void setMaxBacklog(int maxBacklog) {
		this.maxBacklog = maxBacklog;
	}

	public int getPosts() {
		return posts;
	}

	public int getGets() {
		return gets;
	}

	public int getExecs() {
		return execs;
	}

	public int getDiscards() {
		return discards;
	}
}
