/*
 * Pairs a text component with a channel number; the builder makes a JTextField labelled "N V" for
 * each channel in a definition's lookup table.
 */
package rcui;

import dt100.SparseChannelDef;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class DVMReadout {
	private JTextComponent dvmReadout;
	private Integer channel;

	public DVMReadout(JTextComponent dvmReadout, int channel) {
		this.dvmReadout = dvmReadout;
		this.channel = Integer.valueOf(channel);
	}

	public Integer getChannel() {
		return channel;
	}

	public int channel() {
		return channel.intValue();
	}

	public JTextComponent getReadout() {
		return dvmReadout;
	}
	
	public static DVMReadout[] buildDVMReadoutArray(SparseChannelDef channelDef) {
		DVMReadout data[] = new DVMReadout[channelDef.getNumberOfChannels()];
		int[] channel_array = channelDef.getChannelLut();
		for (int ic = 0; ic < channel_array.length; ++ic) {
			int chan = channel_array[ic];
			// A zero entry ends the table, leaving later slots null. The array is sized by the
			// channel count, not the table length: with the table {3,5,0} and a count of 2, only
			// channels 3 and 5 get readouts.
			if (chan==0) break;
			data[ic] = new DVMReadout(new JTextField(String.valueOf(chan) + " V"), chan) ; 
		}
		return data;
	}
}
