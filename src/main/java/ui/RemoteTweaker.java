/*
 * Builds a row of vertical sliders, one for each channel in the "channels" range, plus a "link"
 * checkbox. Settings come from a map of defaults that key=value arguments can override. When a
 * slider moves, it sends "echo >path<NN> value" through a MultiChannelShellConnection. The
 * required call order is: construct (which builds and shows the frame), then setConnection, then
 * activate. Until activate runs, slider changes post nothing.
 */
package ui;

import dt100.MultiChannelShellConnection;
import dt100.ShellTransaction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** UI to set slider bar */

public class RemoteTweaker {
	/**
	 * Indexed by channel number, with the link model at 0; unused slots stay null.
	 */
	BoundedRangeModel[] models;
	RemoteSliderControl[] controls;
	JFrame frame;
	JCheckBox link;
	MultiChannelShellConnection connection;

	class RemoteSliderControl extends SliderControl {
		/**
		 * Channel number; posts go to connection channel index - channels.left, so channel 1 of
		 * "1,16" uses connection channel 0.
		 */
		final int index;
		private String command;
		/**
		 * Stays false until activate(), so the setValue(0) in _init and any change made before a
		 * connection exists is not posted.
		 */
		boolean activated;

		RemoteSliderControl(int index, String name, BoundedRangeModel model, int spacing) {
			super(name, SwingConstants.VERTICAL, model, spacing);
			this.index = index;
		}

		/** firing action sends value change to client */
		@Override
		protected void fireAction(int value) {
			if (activated) {
				// For channel 5 and value 100 with the default path, this builds "echo
				// >/dev/acq216/M5/OFFSET/ch05 100".
				StringBuffer this_command = new StringBuffer("echo >").append(command).append(" ").append(value);
				System.err.println(this_command.toString());
				connection.post(new ShellTransaction(this_command.toString()), index - channels.left);


				if (link != null) {
					if (link.getModel().isSelected()) {
						// Each setValue changes another model, which re-enters fireAction on that
						// control. This stops because a model only notifies when its value
						// actually changes, so each channel posts once.
						for (int channel = channels.left; channel <= channels.right; ++channel) {
							if (channel != index) {
								controls[channel].setValue(value);
							}
						}
						// Keeps the last linked value, which is re-applied when link is ticked
						// again.
						models[0].setValue(value);
					}

				}
			}
		}

		public void setCommand(String command) {
			this.command = command;
		}

	}

	/**
	 * Formats channel labels and command suffixes; the constructors set a two-digit minimum, so 5
	 * becomes "05".
	 */
	NumberFormat nf = NumberFormat.getInstance();

	/**
	 * Parses "a,b" into inclusive bounds; extra tokens are ignored, fewer than two throws
	 * ArrayIndexOutOfBoundsException.
	 */
	class IntegerRange {
		final int left;
		final int right;

		public IntegerRange(String values) {
			String[] toks = values.split(",");
			left = Integer.parseInt(toks[0]);
			right = Integer.parseInt(toks[1]);
		}

		int intervals() {
			return (right - left + 2);
		}

		int mid() {
			// Truncates toward zero; "-2048,2048" gives 0.
			return (right + left) / 2;
		}
	}

	IntegerRange channels;
	IntegerRange limits;

	/**
	 * Filled by setPrams and passed into the constructor by main.
	 */
	static Map<String, String> prams;

	private void _init(Map<String, String> prams) {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// The keys channels, range, spacing and path must all be present; a missing one reaches
		// split or parseInt as null and throws.
		channels = new IntegerRange(prams.get("channels"));
		limits = new IntegerRange(prams.get("range"));
		int spacing = Integer.parseInt(prams.get("spacing"));
		// indexed by channel number, the link model at 0
		models = new BoundedRangeModel[channels.right + 1];
		controls = new RemoteSliderControl[channels.right + 1];

		JPanel sliderPanel = new JPanel();
		sliderPanel.setLayout(new FlowLayout());

		models[0] = new DefaultBoundedRangeModel(0, 1, limits.left, limits.right);
		models[0].setValue(0);
		
		for (int channel = channels.left; channel <= channels.right; channel++) {
			// Starts at the range midpoint and is then set to 0; since activated is still false,
			// nothing is sent.
			models[channel] = new DefaultBoundedRangeModel(limits.mid(), 1, limits.left, limits.right);
			controls[channel] = new RemoteSliderControl(channel, nf.format(channel), models[channel], spacing);
			// Command is path plus the two-digit channel, e.g. ".../OFFSET/ch16".
			controls[channel].setCommand(new StringBuffer(prams.get("path")).append(nf.format(channel)).toString());
			models[channel].setValue(0);
			sliderPanel.add(controls[channel]);
		}
		panel.add(sliderPanel, BorderLayout.CENTER);
		link = new JCheckBox("link");
		// Ticking link moves every slider to the value in models[0]; whether that posts depends on
		// activated.
		link.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (link.getModel().isSelected()) {
					for (int channel = channels.left; channel <= channels.right; channel++) {
						controls[channel].setValue(models[0].getValue());
					}
				}
			}
		});
		panel.add(link, BorderLayout.SOUTH);
		// _init fills and shows the frame it is given, so each constructor must assign frame
		// before calling it.
		frame.setContentPane(panel);
		frame.pack();
		frame.setVisible(true);
	}

	public RemoteTweaker(JFrame frame, Map<String, String> prams) {
		// Must precede _init, which formats channel numbers into labels and commands.
		nf.setMinimumIntegerDigits(2);
		this.frame = frame;
		_init(prams);
	}

	public RemoteTweaker(String title, Map<String, String> prams) {
		nf.setMinimumIntegerDigits(2);
		this.frame = new JFrame(title);
		_init(prams);
	}



	/**
	 * Applies defaults, then arguments of the form key=value override them. A lone argument
	 * without '=' becomes the host only when it comes last; other malformed arguments are ignored.
	 * Example: "range=-100,100 myhost" sets range and host.
	 */
	private static void setPrams(String[] args) {
		prams = new HashMap<String, String>();
		prams.put("path", "/dev/acq216/M5/OFFSET/ch");
		prams.put("range", "-2048,2048");
		prams.put("spacing", "512");
		prams.put("channels", "1,16");
		prams.put("host", "uut.example");
		prams.put("pname", "M5 Input Offset");

		for (int pram = 0; pram != args.length; ++pram) {
			String[] pair = args[pram].split("=");
			if (pair.length == 2) {
				prams.put(pair[0], pair[1]);
			} else {
				if (pram == args.length - 1) {
					prams.put("host", pair[0]);
				}
			}
		}
	}

	public void setConnection(MultiChannelShellConnection connection) {
		this.connection = connection;
	}

	public void activate() {
		for (int channel = channels.left; channel <= channels.right; channel++) {
			controls[channel].activated = true;
		}
	}
	
	public static void main(String[] args) {
		setPrams(args);

		System.err.println("Connecting to Host " + prams.get("host"));

		try {

			MultiChannelShellConnection connection = MultiChannelShellConnection.createMultiChannelJumpToFrontConnection(prams.get("host"), 16);
			
			// The frame appears before the connection is attached; sliders stay inert until
			// activate().
			RemoteTweaker rt = new RemoteTweaker("RemoteTweaker:" + prams.get("host") + ":" + prams.get("pname"), prams);

			rt.frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});

			// Must come before activate(), otherwise fireAction would post through a null
			// connection.
			rt.setConnection(connection);
			rt.activate();
			
		} catch (IOException e) {
			System.err.println("ERROR:failed to connect to " + prams.get("host"));
		}
	}
}
