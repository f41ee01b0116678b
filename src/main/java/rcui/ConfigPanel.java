/*
 * Builds the configuration panel as a singleton whose form buttons are bound, by method name, to
 * an inner ConfigActions object that opens one configuration window per button. Model frames are
 * parented to this panel and share its commit button. Remote tweaker frames are built once per
 * output block and reused. The RTM DDS dialog edits the RtmddsConfigState that this panel also
 * saves and loads, and the DDS activate action later reads its clock values from that same state,
 * so edits reach the controller only after the dialog was confirmed with OK.
 */
package rcui;

import dds.ClockControllerClient;

import dt100.Dt100;
import dt100.MultiChannelShellConnection;

import talnerix.DtacqFrame;
import talnerix.FrameWithModel;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.EventHandler;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;

import ui.SaveableState;

public class ConfigPanel extends JPanel implements SaveableState {

	private JTree configTree = new JTree();

	ConfigPanelForm form = new ConfigPanelForm();

	/**
	 * These initialisers run in textual order after form is assigned, so each button is the form's
	 * own instance and the listeners added in the constructor attach to the buttons the form
	 * displays.
	 */
	public final JButton configSignalConditioning = form
			.getSignalConditioningButton();
	public final JButton configAnalogTrigger = form.getAnalogTriggerButton();
	public final JButton configDigitalTrigger = form.getDigitalTriggerButton();
	public final JButton configSignalGenerator = form.getSignalGeneratorButton();
	public final JButton configAO_DC10V = form.getRTMAO1610VButton();
	public final JButton configAO_DC01V = form.getRTMAO161VButton();
	public final JButton configM5_OFFSET = form.getM5OffsetButton();
	public final JButton configRTMDDS = form.getRTMDDSConfigButton();
	public final JButton configRTMDDS_ACT = form.getConfigRTMDDS_ACT();

	private JButton commitButton = form.getCommitButton();
	private JButton defaultButton = form.getDefaultButton();

	/**
	 * Its public methods are called reflectively through EventHandler using the string names given
	 * in the constructor, so renaming one silently breaks its button binding.
	 */
	public class ConfigActions {
		RemoteTweakerFrame AO_DC10V;
		Map<String, String> AO_DC10V_prams = new HashMap<String, String>();
		{
			AO_DC10V_prams.put("path", "/dev/acq196/AO/");
			AO_DC10V_prams.put("range", "-32768,32768");
			AO_DC10V_prams.put("spacing", "8192");
			AO_DC10V_prams.put("channels", "1,16");
			AO_DC10V_prams.put("host", "nowhere");
			AO_DC10V_prams.put("pname", "RTM AO DC Output Voltage");
		}

		RemoteTweakerFrame AO_DC01V;
		Map<String, String> AO_DC01V_prams = new HashMap<String, String>();
		{
			AO_DC01V_prams.put("path", "/dev/acq196/AO/");
			AO_DC01V_prams.put("range", "-2048,2048");
			AO_DC01V_prams.put("spacing", "512");
			AO_DC01V_prams.put("channels", "1,16");
			AO_DC01V_prams.put("host", "nowhere");
			AO_DC01V_prams.put("pname", "RTM AO DC Output Voltage");
		}
		RemoteTweakerFrame M5_OFFSET;
		Map<String, String> M5_OFFSET_prams = new HashMap<String, String>();
		{
			M5_OFFSET_prams.put("path", "/dev/acq216/M5/OFFSET/ch");
			M5_OFFSET_prams.put("range", "-2048,2048");
			M5_OFFSET_prams.put("spacing", "512");
			M5_OFFSET_prams.put("channels", "1,16");
			M5_OFFSET_prams.put("host", "acq216_032");
			M5_OFFSET_prams.put("pname", "M5 Input Offset");
		}

		public void doSignalConditioning() {
			configAction_performed(new SignalConditioningFrame());
		}

		public void doAnalogTrigger() {
			configAction_performed(new AnalogTriggerFrame("dt100 Analog Edge Trigger Selection"));
		}

		public void doDigitalTrigger() {
			configAction_performed(new DigitalTriggerFrame());
		}

		public void doSignalGenerator() {
			configAction_performed(new SignalGeneratorFrame("16 channel Signal Generator", Dt100.getInstance().getHostname()));
		}

		/**
		 * Builds the tweaker frame only when rtf is null, so the host and parameters captured on
		 * the first click stay with that frame. If the shell connection fails, the error is
		 * printed and the frame is still shown without a connection. Every caller passes 16
		 * channels.
		 */
		private RemoteTweakerFrame doXX(RemoteTweakerFrame rtf,
				Map<String, String> prams, int channels) {
			if (rtf == null) {
				prams.put("host", Dt100.getInstance().getHostname());
				rtf = new RemoteTweakerFrame(prams.get("pname"), prams);
				try {
					rtf.setConnection(MultiChannelShellConnection.createMultiChannelJumpToFrontConnection(Dt100
							.getInstance().getHostname(), channels));
				} catch (java.io.IOException e) {
					System.err
							.println("ERROR, failed to make shell connection to "
									+ Dt100.getInstance().getHostname());
				}
			}
			// Reached on every call, so a second click raises the existing frame instead of
			// building another.
			rtf.setVisible(true);
			return rtf;
		}

		public void doAO_DC10V() {
			// Storing the returned frame is what makes the next click reuse it; each output block
			// keeps its own frame.
			AO_DC10V = doXX(AO_DC10V, AO_DC10V_prams, 16);
		}

		public void doAO_DC01V() {
			AO_DC01V = doXX(AO_DC01V, AO_DC01V_prams, 16);
		}

		public void doM5_OFFSET() {
			M5_OFFSET = doXX(M5_OFFSET, M5_OFFSET_prams, 16);
		}

		/**
		 * The dialog is modal, so dialog.setVisible(true) blocks until the listener below hides
		 * it. Only after that is the chosen option read.
		 */
		public void doRTMDDS() {
			final RtmddsConfigForm form = new RtmddsConfigForm();
			form.setData(rtmddsConfigState);

			System.err.println("WORKTODO: pop RTMDDS dialog");
			final JDialog dialog = new JDialog(JOptionPane
					.getFrameForComponent(ConfigPanel.this),
					"Configure RTM_DDS", true);
			final JOptionPane optionPane = new JOptionPane(form.getPanel(),
					JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

			// Any change to the option pane's value while the dialog is visible hides it, which
			// unblocks setVisible in doRTMDDS.
			optionPane.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					String prop = e.getPropertyName();

					if (dialog.isVisible()
							&& (e.getSource() == optionPane)
							&& (prop.equals(JOptionPane.VALUE_PROPERTY))) {
						// If you were going to check something
						// before closing the dialog window, you'd do
						// it here.
						dialog.setVisible(false);
					}
				}
			});
			dialog.setContentPane(optionPane);
			dialog.pack();
			dialog.setVisible(true);
			// Closing the dialog by its window leaves no Integer: nothing is saved.
			Object chosen = optionPane.getValue();
			int value = chosen instanceof Integer ? ((Integer) chosen).intValue() : JOptionPane.CLOSED_OPTION;
			if (value == JOptionPane.OK_OPTION) {
				// The form writes its fields into the shared state object before the commit. The
				// activate button is enabled only on this OK path.
				form.getData(rtmddsConfigState);
				rtmddsConfigState.commitRtmddsData();
				configRTMDDS_ACT.setEnabled(true);
				System.err.println("Changes saved");
			} else {
				if (value == JOptionPane.CANCEL_OPTION) {
					System.err.println("Changes rejected");
				}
			}
		}
		
		/**
		 * Parses the input clock as an int and the min, max and default outputs as longs from the
		 * state's strings; a non-numeric value throws NumberFormatException before any controller
		 * is built.
		 */
		public void doRTMDDS_ACT() {
			JFrame frame =	new DtacqFrame("D-TACQ DDS Clock Controller");
			new ClockControllerClient(frame, Dt100.getInstance().getHostname(),
					Integer.parseInt(rtmddsConfigState.getInClkFreq()),
					rtmddsConfigState.getRefClkMult(), 
					Long.valueOf(rtmddsConfigState.getMinOut()),
					Long.valueOf(rtmddsConfigState.getMaxOut()), 
					Long.valueOf(rtmddsConfigState.getDefaultOut())); 
			frame.addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent e){
				}
			});
		}

	}

	/**
	 * The order matters: the frame is parented and tied to the commit button before its model is
	 * initialised, and it is shown last.
	 */
	void configAction_performed(FrameWithModel frm) {
		frm.setParent(this);
		frm.connectButton(getCommitButton());
		frm.initModel();
		frm.setVisible(true);
	}

	/**
	 * Private, so getInstance is the only way to build the panel. The panel starts disabled.
	 */
	private ConfigPanel() {
		setToolTipText("configure master, slaves and masked channels");
		setEnabled(false);

		form.getScrollPane().getViewport().add(getConfigTree());

		setLayout(new BorderLayout());
		add(form.getMainPanel(), BorderLayout.CENTER);

		// A single ConfigActions serves every button, so tweaker frames persist for the panel's
		// lifetime.
		ConfigActions configa = new ConfigActions();

		configSignalConditioning.addActionListener(EventHandler.create(
				ActionListener.class, configa, "doSignalConditioning"));
		configAnalogTrigger.addActionListener(EventHandler.create(
				ActionListener.class, configa, "doAnalogTrigger"));
		configDigitalTrigger.addActionListener(EventHandler.create(
				ActionListener.class, configa, "doDigitalTrigger"));
		configSignalGenerator.addActionListener(EventHandler.create(
				ActionListener.class, configa, "doSignalGenerator"));
		configAO_DC10V.addActionListener(EventHandler.create(
				ActionListener.class, configa, "doAO_DC10V"));
		configAO_DC01V.addActionListener(EventHandler.create(
				ActionListener.class, configa, "doAO_DC01V"));
		configM5_OFFSET.addActionListener(EventHandler.create(
				ActionListener.class, configa, "doM5_OFFSET"));
		configRTMDDS.addActionListener(EventHandler.create(
				ActionListener.class, configa, "doRTMDDS"));
		configRTMDDS_ACT.addActionListener(EventHandler.create(
				ActionListener.class, configa, "doRTMDDS_ACT"));

	}

	static ConfigPanel _instance;

	/**
	 * Creates the panel on the first call and returns that same object on every later call.
	 */
	public static ConfigPanel getInstance() {
		if (_instance == null) {
			_instance = new ConfigPanel();
		}
		return _instance;
	}

	public JTree getConfigTree() {
		return configTree;
	}

	public JButton getCommitButton() {
		return commitButton;
	}

	public JButton getDefaultButton() {
		return defaultButton;

	}

	/**
	 * Starts from the defaults and is replaced wholesale by loadState; actions read whatever
	 * object the field holds at click time.
	 */
	private RtmddsConfigState rtmddsConfigState = RtmddsConfigState
			.createDefault();

	@Override
	public void loadState(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Reads exactly one object, matching the single object saveState writes; any other type
		// fails the cast with ClassCastException.
		rtmddsConfigState = (RtmddsConfigState) in.readObject();

	}

	@Override
	public void loadState(XMLDecoder d) {
		rtmddsConfigState = (RtmddsConfigState) d.readObject();

	}

	@Override
	public void saveState(ObjectOutputStream out) throws IOException {
		out.writeObject(rtmddsConfigState);
	}

	@Override
	public void saveState(XMLEncoder e) {
		e.writeObject(rtmddsConfigState);
	}

}
