// Plain stand-in for the dt100 device/host (main port) and the signal generator shelf (shelf port),
// for tests and hand runs on localhost. It only speaks the wire protocol that the client code
// (dt100.Connection and its transactions, solraria.DtacqClient) is written against; it is not a
// rebuilt device.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceStandIn {

	/** identifyBoards lines: board slot model nchannels sample_size */
	private static final String[] BOARDS = { "1 2 acq196 96 2", "2 3 acq216 16 2", "3 4 acq132 32 2" };
	private static final List<String> OK_COMMANDS = Arrays.asList("setExtClockSource",
			"setSampleTagging", "setDIO", "setChannel", "clearAnalogThresholds",
			"setAnalogThreshold", "selectThresholdDetector", "setDigitalTrigger");
	private static final List<String> WAVES = Arrays.asList("sine", "square", "triangle", "dc");
	private static final List<String> PARAMS = Arrays.asList("freq", "ampl", "offset");
	private static final long ARM_TO_RUN_NANOS = 100000000L;

	private final int wantPort, wantFungenPort;
	private ServerSocket server, fungenServer;
	private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());
	private volatile int frameRate = 10;

	// everything below is guarded by this
	private final List<String> received = new ArrayList<String>();
	private final Map<String, String> values = new HashMap<String, String>();
	private final Map<Integer, String> roles = new HashMap<Integer, String>();
	private int clock = 1000000, pre = 0, post = 10000;
	private String trigger, channelMask;
	private boolean shutdown;
	private String state = "STOP";
	private long armNanos, trigNanos, elapsed;

	public DeviceStandIn(int port, int fungenPort) {
		wantPort = port;
		wantFungenPort = fungenPort;
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = 53504, fungenPort = 53505, rate = 10;
		for (int i = 0; i < args.length; i += 2) {
			if (i + 1 < args.length && args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
			else if (i + 1 < args.length && args[i].equals("--fungen-port")) fungenPort = Integer.parseInt(args[i + 1]);
			else if (i + 1 < args.length && args[i].equals("--frame-rate")) rate = Integer.parseInt(args[i + 1]);
			else {
				System.err.println("usage: DeviceStandIn [--port N] [--fungen-port N] [--frame-rate N]");
				System.exit(2);
			}
		}
		DeviceStandIn d = new DeviceStandIn(port, fungenPort);
		d.setFrameRate(rate);
		d.start();
		System.out.println("DeviceStandIn: dt100 host on localhost:" + d.getPort()
				+ ", signal generator on localhost:" + d.getFungenPort());
		Thread.currentThread().join();
	}

	public void start() throws IOException {
		InetAddress lo = InetAddress.getLoopbackAddress();
		server = new ServerSocket(wantPort, 50, lo);
		fungenServer = new ServerSocket(wantFungenPort, 50, lo);
		acceptLoop(server, false);
		acceptLoop(fungenServer, true);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public int getFungenPort() {
		return fungenServer.getLocalPort();
	}

	public void stop() {
		close(server);
		close(fungenServer);
		synchronized (open) {
			for (Socket s : open) close(s);
		}
	}

	public void setFrameRate(int framesPerSecond) {
		frameRate = framesPerSecond;
	}

	public synchronized List<String> received() {
		return new ArrayList<String>(received);
	}

	public synchronized String value(String key) {
		return values.get(key);
	}

	public synchronized String getState() {
		update();
		return state;
	}

	public synchronized int getClock() {
		return clock;
	}

	public synchronized int getPre() {
		return pre;
	}

	public synchronized int getPost() {
		return post;
	}

	public synchronized String getTrigger() {
		return trigger;
	}

	public synchronized String getChannelMask() {
		return channelMask;
	}

	/** "MASTER", "SLAVE", "ISOLATED", or null if the client never set the board's role. */
	public synchronized String getRole(int board) {
		return roles.get(board);
	}

	public synchronized boolean isShutdown() {
		return shutdown;
	}

	/** The waveform every channel carries: 100*channel plus a 64-sample sine of amplitude 1000. */
	public static int sample(int board, int channel, int index) {
		return 100 * channel + (int) Math.round(1000 * Math.sin(2 * Math.PI * (index % 64) / 64));
	}

	private void acceptLoop(final ServerSocket ss, final boolean fungen) {
		daemon(new Runnable() {
			public void run() {
				while (true) {
					final Socket s;
					try {
						s = ss.accept();
					} catch (IOException e) {
						return; // stopped
					}
					open.add(s);
					daemon(new Runnable() {
						public void run() {
							try {
								if (fungen) serveFungen(s);
								else serve(s);
							} catch (IOException e) {
								// broken pipe or reset: the client went away
							} finally {
								close(s);
								open.remove(s);
							}
						}
					});
				}
			}
		});
	}

	// ---------------------------------------------------------------- main port

	private void serve(Socket s) throws IOException {
		BufferedReader in = reader(s);
		OutputStream out = s.getOutputStream();
		String knob = null;
		boolean shell = false;
		String line;
		while ((line = in.readLine()) != null) {
			log(line);
			if (knob != null) {
				if (!line.matches("[0-9a-fA-F]{12}")) return;
				put(knob, line);
				send(out, line + "\nEOF\n");
			} else if (shell) {
				send(out, shell(line) + "EOF\n");
			} else if (line.startsWith("dt100 open knob ")) {
				knob = line.substring("dt100 open knob ".length()).trim();
			} else if (line.startsWith("dt100 open shell ")) {
				shell = true;
				send(out, "DT100:open shell " + line.substring("dt100 open shell ".length()).trim() + "\n");
			} else if (line.trim().equals("bye")) {
				send(out, "DT100:bye\n");
				return;
			} else if (line.startsWith("dt100 stream ")) {
				int stride, npairs;
				try {
					String[] t = line.trim().split(" +");
					stride = Integer.parseInt(t[2]);
					npairs = Integer.parseInt(t[4]);
				} catch (RuntimeException e) {
					send(out, "DT100:ERROR unknown command " + line + "\n");
					continue;
				}
				if (stride == 0) continue;
				stream(s, in, out, stride, npairs);
				return;
			} else {
				send(out, command(line));
			}
		}
	}

	/** The whole reply (text, and for dt100 read the binary as Latin-1 chars) to one command line. */
	private synchronized String command(String line) {
		String[] t = line.trim().split(" +");
		String c = t[0];
		try {
			if (c.equals("dt100") && t[1].equals("exec") && t[2].equals("shutdown")) {
				shutdown = true;
				return "DT100:shutdown OK\n";
			}
			if (c.equals("dt100") && t[1].equals("read")) {
				return read(Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[4]),
						Integer.parseInt(t[5]), Integer.parseInt(t[6]));
			}
			if (c.equals("identifyBoards")) {
				StringBuilder sb = new StringBuilder("DT100:" + BOARDS.length + "\n");
				for (String b : BOARDS) sb.append(b).append('\n');
				return sb.toString();
			}
			if (c.equals("getBoardFirmwareRevision")) {
				return "DT100:board " + t[1] + " " + model(Integer.parseInt(t[1])) + "\nfirmware stand-in 1.0\n";
			}
			if (c.equals("getBoardInputSettings")) {
				model(Integer.parseInt(t[1]));
				return "DT100:\ncode_min=-32768,code_max=32767,-10.00,10.00\n";
			}
			if (c.equals("setMaster") || c.equals("setSlave") || c.equals("setIsolated")) {
				roles.put(Integer.parseInt(t[1]), c.substring(3).toUpperCase());
			} else if (c.equals("setChannelMask")) {
				channelMask = t[1];
			} else if (c.equals("setInternalClock")) {
				clock = Integer.parseInt(t[1]);
			} else if (c.equals("setPrePostMode")) {
				pre = Integer.parseInt(t[1]);
				post = Integer.parseInt(t[2]);
				trigger = t[3];
			} else if (c.equals("forceTrigger")) {
				update();
				if (state.equals("ARM")) trigNanos = System.nanoTime();
			} else if (c.equals("setArm")) {
				state = "ARM";
				armNanos = System.nanoTime();
				trigNanos = armNanos + ARM_TO_RUN_NANOS;
				elapsed = 0;
				return "DT100:ST_ARM\n";
			} else if (c.equals("setAbort")) {
				update();
				state = "STOP";
				return "DT100:ST_STOP\n";
			} else if (c.equals("getState")) {
				update();
				return "DT100:ST_" + state + "\n";
			} else if (c.equals("getNumSamples")) {
				long total = total();
				long p = Math.min(total, pre);
				return "DT100:getNumSamples=" + total + " pre=" + p + " post=" + (total - p)
						+ " elapsed=" + elapsed + "\n";
			} else if (OK_COMMANDS.contains(c)) {
				put(c, line.trim().substring(c.length()).trim());
			} else {
				throw new IllegalArgumentException();
			}
			return "DT100:" + c + " OK\n";
		} catch (RuntimeException e) {
			return "DT100:ERROR unknown command " + line + "\n";
		}
	}

	private static String model(int board) {
		return BOARDS[board - 1].split(" ")[2];
	}

	/** Brings the capture model up to now: ARM, RUN after the trigger, STOP once pre+post are in. */
	private void update() {
		if (state.equals("STOP")) return;
		long now = System.nanoTime(), want = (long) pre + post;
		long end = Math.max(trigNanos, armNanos + (long) Math.ceil(want * 1e9 / rate()));
		elapsed = (long) ((Math.min(now, end) - armNanos) * (rate() / 1e9));
		if (now >= end) {
			state = "STOP";
			elapsed = Math.max(elapsed, want);
		} else if (now >= trigNanos) {
			state = "RUN";
		}
	}

	private long total() {
		update();
		return Math.min(elapsed, (long) pre + post);
	}

	private long rate() {
		return clock > 0 ? clock : 1000000; // external clock: 1 MHz assumed
	}

	private String read(int board, int ch, int start, int stop, int stride) {
		long total = total();
		StringBuilder data = new StringBuilder();
		for (long i = start; i <= stop && i < total; i += Math.max(1, stride)) {
			int v = sample(board, ch, (int) i);
			data.append((char) (v & 0xff)).append((char) ((v >> 8) & 0xff));
		}
		return "DT100:" + data.length() + "\n" + data;
	}

	private String shell(String line) {
		String c = line.trim();
		if (c.isEmpty()) return "";
		if (c.startsWith("echo >")) {
			String[] p = c.substring("echo >".length()).split(" ", 2);
			put(p[0], p.length > 1 ? p[1] : "");
			return "";
		}
		if (c.equals("echo") || c.startsWith("echo ")) return (c.length() > 5 ? c.substring(5) : "") + "\n";
		if (c.equals("hostname")) return hostName() + "\n";
		String[] p = c.split(" +", 3);
		if (p[0].equals("set.rtmdds") && p.length == 3) {
			put("set.rtmdds " + p[1], p[2]);
			return "";
		}
		return "sh: " + p[0] + ": not found\n";
	}

	/** Sends whole frames at the frame rate until a reader thread sees bye or EOF. */
	private void stream(final Socket s, final BufferedReader in, OutputStream out, int stride, int npairs)
			throws IOException {
		final AtomicBoolean stopped = new AtomicBoolean();
		daemon(new Runnable() {
			public void run() {
				try {
					String line;
					while ((line = in.readLine()) != null && !line.trim().equals("bye")) log(line);
					if (line != null) log(line);
				} catch (IOException e) {
					// closed under us
				}
				stopped.set(true);
				close(s);
			}
		});
		int board = 1;
		long rate;
		synchronized (this) {
			for (Map.Entry<Integer, String> e : roles.entrySet()) {
				if (e.getValue().equals("MASTER")) board = e.getKey();
			}
			rate = rate();
		}
		int nch = 2 * npairs, sub = 2 + 2 * nch;
		byte[] frame = new byte[64 * sub], tag = new byte[64];
		long t0 = System.currentTimeMillis(), due = System.nanoTime();
		for (int f = 1; !stopped.get(); f++) {
			long now = System.currentTimeMillis();
			putInt(tag, 0, f);
			putInt(tag, 4, (int) (now / 1000));
			putInt(tag, 8, (int) (now % 1000 * rate / 1000));
			putInt(tag, 12, (int) (now - t0));
			putInt(tag, 16, f);
			for (int i = 0; i < 64; i++) {
				int off = i * sub;
				frame[off] = (byte) i;
				frame[off + 1] = tag[i];
				int index = (int) ((((long) f - 1) * 64 + i) * stride % 64);
				for (int k = 1; k <= nch; k++) {
					int v = sample(board, k, index);
					frame[off + 2 * k] = (byte) v;
					frame[off + 2 * k + 1] = (byte) (v >> 8);
				}
			}
			out.write(frame);
			out.flush();
			due += 1000000000L / Math.max(1, frameRate);
			long wait = (due - System.nanoTime()) / 1000000;
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private static void putInt(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (8 * i));
	}

	// ---------------------------------------------------------------- signal generator port

	private void serveFungen(Socket s) throws IOException {
		BufferedReader in = reader(s);
		OutputStream out = s.getOutputStream();
		String line;
		while ((line = in.readLine()) != null) {
			log(line);
			String reply = fungen(line);
			send(out, (reply.length() > 250 ? reply.substring(0, 250) : reply) + "\n");
			if (line.equals("quit")) return;
		}
	}

	private String fungen(String line) {
		if (line.isEmpty()) return "READY";
		if (line.equals("quit")) return "BYE";
		String[] t = line.split(" ");
		try {
			int ch = Integer.parseInt(t[1]);
			if (ch < 1 || ch > 16) return "ERR";
			if (t[0].equals("set") && t.length == 4) {
				if (t[2].equals("wave") ? !WAVES.contains(t[3]) : !PARAMS.contains(t[2])) return "ERR";
				if (!t[2].equals("wave")) Double.parseDouble(t[3]);
				put("fungen " + ch + " " + t[2], t[3]);
			} else if (t[0].equals("output") && t.length == 3 && (t[2].equals("on") || t[2].equals("off"))) {
				put("fungen " + ch + " output", t[2]);
			} else {
				return "ERR";
			}
			return "ACK " + line;
		} catch (RuntimeException e) {
			return "ERR";
		}
	}

	// ---------------------------------------------------------------- plumbing

	private synchronized void log(String line) {
		received.add(line);
	}

	private synchronized void put(String key, String value) {
		values.put(key, value);
	}

	private static BufferedReader reader(Socket s) throws IOException {
		return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
	}

	/** One write and one flush, so a multi-line reply leaves as one burst. */
	private static void send(OutputStream out, String reply) throws IOException {
		out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	private static String hostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "localhost";
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "DeviceStandIn");
		t.setDaemon(true);
		t.start();
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) c.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
