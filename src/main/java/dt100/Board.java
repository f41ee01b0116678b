/*
 * Builds the model of one board from its identify line. Fields are parsed by position, and one
 * Channel is created per reported channel. At first every channel shares a single ±10 V
 * AnalogPrams. The range callback later replaces those ranges per channel from the host's input
 * settings reply. Channel.getAIPrams reads them back through prams using its 1-based channel
 * number.
 */
package dt100;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One acquisition board of the host, made from a line of the identifyBoards reply:
 * "board slot model nchannels sample_size". Identified by its board number (getBoard()).
 */
public class Board implements Serializable {

	static final String MASTER = "master";
	static final String SLAVE = "slave";
	static final String ISOLATED = "isolated";

	/**
	 * The group captures the integer that follows code_min=, or code_max= in the next pattern.
	 */
	private static Pattern codemin_pat = Pattern.compile(".*?code_min=(-*?[0-9]+)");
	private static Pattern codemax_pat = Pattern.compile(".*?code_max=(-*?[0-9]+)");

	final String ident;
	private final int board;
	private final int slot;
	private final String model;
	private final int sample_size;
	private final Channel[] channels;
	private final AnalogPrams[] prams;
	/**
	 * Package-private so that Dt100 can assign roles directly.
	 */
	String role; // MASTER, SLAVE, ISOLATED or null when never set

	Board(String ident) {
		this.ident = ident;
		// Splits on runs of spaces after trimming. For example, "1 3 m 96 2" gives board 1, slot
		// 3, model m, 96 channels and sample size 2. A line with fewer than five fields throws
		// ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
		String[] t = ident.trim().split(" +");
		board = Integer.parseInt(t[0]);
		slot = Integer.parseInt(t[1]);
		model = t[2];
		channels = new Channel[Integer.parseInt(t[3])];
		sample_size = Integer.parseInt(t[4]);
		prams = new AnalogPrams[channels.length];
		// A single object is shared by every channel until the range callback replaces entries.
		AnalogPrams ap = AnalogPrams.createAnalogPrams(new AnalogPrams(), -10f, 10f);
		for (int ic = 0; ic != channels.length; ++ic) {
			channels[ic] = new Channel(this, ic + 1);
			prams[ic] = ap;
		}
	}

	/** board-wide range: that of channel 1 */
	public AnalogPrams getAIPrams() {
		return getAIPrams(1);
	}

	/** @param channel 1-based */
	public AnalogPrams getAIPrams(int channel) {
		// Channel 0 gives index -1 and throws.
		return prams[channel - 1];
	}

	/** @param index 0-based */
	public Channel getChannel(int index) {
		return channels[index];
	}

	public int getNumChannels() {
		return channels.length;
	}

	public String getModel() {
		return model;
	}

	public int getSlot() {
		return slot;
	}

	public int getBoard() {
		return board;
	}

	int getSampleSize() {
		return sample_size;
	}

	/**
	 * Callback for getBoardInputSettings: the reply "code_min=i,code_max=i,vmin1,vmax1[,vmin2,vmax2..]"
	 * sets the range of each channel; a single vmin,vmax pair applies to all channels.
	 */
	public ResultCallback newPerChannelRangeCallback() {
		return new ResultCallback() {
			public void run() {
				String[] tokens = result.trim().split(",");
				// The template carries any code limits found in the reply into every channel's new
				// range.
				AnalogPrams template = new AnalogPrams();
				// it counts the header tokens consumed, so that the volt pairs start after them.
				int it = 0;
				Matcher m_min = codemin_pat.matcher(tokens[it]);
				if (m_min.matches()) {
					template.setRMIN(Integer.parseInt(m_min.group(1)));
					it++;
				}
				Matcher m_max = codemax_pat.matcher(tokens[it]);
				if (m_max.matches()) {
					template.setRMAX(Integer.parseInt(m_max.group(1)));
					it++;
				}
				// For "code_min=-32768,code_max=32767,-10,10", it is 2 and npairs is 1, so every
				// channel uses tokens 2 and 3. Channels beyond the last pair reuse it through
				// min(ic, npairs-1). The reply must hold at least one pair, or ip falls below it.
				int npairs = (tokens.length - it) / 2;
				for (int ic = 0; ic != prams.length; ++ic) {
					int ip = it + 2 * Math.min(ic, npairs - 1);
					prams[ic] = AnalogPrams.createAnalogPrams(template, tokens[ip].trim(), tokens[ip + 1].trim());
				}
			}
		};
	}

	public String toString() {
		return "Board " + board + " " + model + (role == null ? "" : " " + role);
	}
}
