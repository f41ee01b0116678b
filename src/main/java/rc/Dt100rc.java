/*
 * Main Swing window that connects to one Dt100 acquisition host. It configures boards and
 * channels, arms and aborts captures, drives live streaming, and uploads, plots, tabulates or
 * saves the captured samples. The constructor builds the panels and binds buttons and menus to the
 * ConnectActions, ControlActions, MenuActions and ViewActions methods by name. onMainFrame then
 * loads resources and saved state and starts timer1. After a connect, BoardUpdater and
 * BoardFirmwareUpdater query each board in turn and then attach GetStateAction to the timer; each
 * StateCallback reply updates the controls, fetches sample counts and detects the end of a
 * capture. configureTabs enables tabs from connection, commit, state and sample count; fetchData
 * and DataRetriever run uploads; the saveables list is serialised in a fixed order as the state
 * file.
 */
package rc;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.TargetError;

import debug.Debug;

import dt100.AbstractChannelCallback;
import dt100.AnalogPrams;
import dt100.Board;
import dt100.Channel;
import dt100.DataFetchDetail;
import dt100.DataSetDef;
import dt100.Dt100;
import dt100.NumSamplesCallback;
import dt100.ResultCallback;
import dt100.Samples;
import dt100.ShellTransaction;
import dt100.StreamingAdapter;
import dt100.StreamingCallbackManager;
import dt100.StreamingController;

import talnerix.DtacqFrame;
import talnerix.FrameWithModel;
import talnerix.Job;
import talnerix.XYDimension;

import images.Images;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.EventHandler;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rcui.AbstractActsOnBoard;
import rcui.AbstractActsOnChannel;
import rcui.ActsOnBoard;
import rcui.ActsOnChannel;
import rcui.ChannelModel;
import rcui.ChannelTreeCellRenderer;
import rcui.ConfigPanel;
import rcui.ConnectForm;
import rcui.ControlPanel;
import rcui.ControlSetup;
import rcui.ControlSetupDialog;
import rcui.CountsSelectedBoards;
import rcui.CountsSelectedChannels;
import rcui.CustomStreamingFrameAdapter;
import rcui.DebugDialog;
import rcui.MonitorFrame;
import rcui.PlotFrame;
import rcui.PulsePerSecondDisplayPanel;
import rcui.ShowsStatusMessage;
import rcui.SparsePeakStreamingFrameAdapter;
import rcui.SparseStreamingFrameAdapter;
import rcui.StatusBar;
import rcui.StreamPanel;
import rcui.StreamPlotViewPanel;
import rcui.StreamingControlPanel;
import rcui.StreamingView;
import rcui.UploadChannelTreeCellRenderer;
import rcui.ViewPanel;

import resources.ResourceManager;
import resources.SampleCount;
import resources.UiState;

import ui.ChoosesFiles;
import ui.DefineDataSetDefForm;
import ui.SaveableState;
import ui.TableFrame;

/**
 * dt100rc main application class.
 * Connects to a Dt100 hardware object and provides a user interface
 * for remote control of that object.
 */
public class Dt100rc extends DtacqFrame
implements ShowsStatusMessage, StreamingController, StreamingView, ChoosesFiles
{
	/**
	 * One shared logger, used by the nested classes and by main alike.
	 */
	public static Logger logger = Logger.getLogger(Dt100rc.class.getName());

	/**
	 * Batch jobs are registered with the resource manager under their field names. onStop runs
	 * when a capture completes, onStored after a save upload, and onPlot after a plot upload.
	 */
	Job onStopBatchJob = new Job();
	Job onStoredBatchJob = new Job();
	Job onPlotBatchJob = new Job();
	/**
	 * Save range; every sample-count poll resets it to 0..total samples with stride 1, so it
	 * always covers the whole latest capture.
	 */
	DefineDataSetDefForm saveDataSetForm = DefineDataSetDefForm.build("Save Data Range");
	/**
	 * View range, starting as 0..64 stride 1. The plot, table and DC stats uploads all read it.
	 */
	DefineDataSetDefForm viewDataSetForm = DefineDataSetDefForm.build("View Data Range", new DataSetDef(0, 64, 1));
	/**
	 * While true, StateCallback asks the master board once for its per-channel input settings
	 * after each first state update.
	 */
	static boolean IS2G = true;

	/* state poll periods */
	int STATE_SLOW_POLL = 1000;		/* ms when controls hidden */
	/**
	 * setPoll can override both poll periods at run time.
	 */
	int STATE_FAST_POLL = 200;		/* ms when controls showing */

	public static boolean is2G() { return IS2G; }

	/**
	 * Returns the folder of the last data save file; paths.saveDataFile must be non-null here.
	 */
	@Override
	public File getDirectory() {
		return paths.saveDataFile.getParentFile();
	}

	/**
	 * Replacing the file changes where a later Save (doSaveButtonAction) writes, without showing a
	 * dialog.
	 */
	@Override
	public void setFile(File file) {
		paths.saveDataFile = file;
	}

	/**
	 * Binds one state file path to a load attempt. The constructor loads the file and then wires
	 * the shared UiState models into the dialogs, whether or not the load worked.
	 */
	class MyDt100Wrapper {
		String state_file;

		boolean loaded_from_file;

		/**
		 * Needs controlSetupDialog and connectForm to exist already, so it can only be built after
		 * the constructor's init steps.
		 */
		public MyDt100Wrapper(String state_file) {
			this.state_file = state_file;
			try {
				// loadState throws only on whole-file problems such as an unopenable file.
				// Failures of single elements are logged inside it and still count as loaded.
				loadState(state_file);
				loaded_from_file = true;
			} catch(Exception e) {
				logger.info("dt100rc can't use saved state, revert to default\n" + e);
				UiState.getInstance();
				// With no usable state the hostname defaults to "dt001".
				Dt100.getInstance().setHostname("dt001");
			}
			// These models are read after loadState, so the setup dialog and the hostname combo
			// show the loaded values.
			controlSetupDialog.setPresamplesModel(UiState.getInstance().presamplesModel);
			controlSetupDialog.setPostsamplesModel(UiState.getInstance().nsamplesModel);
			controlSetupDialog.setInternalclockModel(UiState.getInstance().clockratesModel);
			controlSetupDialog.setTriggerModel(UiState.getInstance().triggerSelectModel);
			controlSetupDialog.setExtClkSourceModel(UiState.getInstance().extClkSourceModel);
			connectForm.getTargetHostname().setModel(UiState.getInstance().hostnamesModel);
			// A fresh ControlSetup filled from the dialog. Later reads of pre/post samples,
			// trigger and clock come from it rather than from the dialog.
			controlSetup = new ControlSetup();
			controlSetupDialog.getData(controlSetup);

			StreamingControlPanel.getInstance().setState(UiState.getInstance(), getDt100());


			StreamPlotViewPanel.createStreamPlotViewPanel().setState(UiState.getInstance(), getDt100());
		}

		/**
		 * loadAction adopts a new wrapper only when this is true.
		 */
		public boolean loadedFromFile() {
			return loaded_from_file;
		}

		/**
		 * Writes back to the path this wrapper was built with, not to any Save As target. Errors
		 * are only logged.
		 */
		public void store() {
			try {
				saveState(state_file);
			} catch (Exception e) {
				logger.severe("ERROR: failed to save setup\n" + e);
			}
		}
	}
	/**
	 * Set in onMainFrame and replaced by a successful loadAction; Save and exit both use it.
	 */
	MyDt100Wrapper wrapper;

	public boolean stateLoadedFromFile() {
		return wrapper.loadedFromFile();
	}

	/**
	 * Taken from the ViewPanel singleton at field initialisation, before the constructor body
	 * runs.
	 */
	JTree viewTree = ViewPanel.getInstance().getChannelTree();

	/**
	 * Both trees share the one ChannelModel instance, so config changes appear in the view tree;
	 * only their renderers differ.
	 */
	void initChannelModel() {
		ConfigPanel.getInstance().getConfigTree().setModel(ChannelModel.getInstance());
		ConfigPanel.getInstance().getConfigTree().setCellRenderer(new ChannelTreeCellRenderer());
		viewTree.setModel(ChannelModel.getInstance());
		viewTree.setCellRenderer(new UploadChannelTreeCellRenderer());
	}

	/**
	 * Registers this frame with the streaming panels as status sink, streaming controller and
	 * view.
	 */
	private void initStreamPanel() {
		StreamingControlPanel.getInstance().registerStatusClient(this);
		StreamingControlPanel.getInstance().registerStreamingController(this);
		streamPanel.getStreamPlotViewPanel().registerView(this);
	}

	/**
	 * Its methods are bound through EventHandler by name, so renaming one breaks the button only
	 * at run time.
	 */
	public class ConnectActions
	{
		public void doConnect() {
			// Polling is detached before connecting and re-attached by BoardFirmwareUpdater once
			// every board has reported. This keeps only one copy registered across reconnects.
			timer1.removeActionListener(getStateAction);
			getDt100().setHostname(getHostname());
			setStatusMessage("Connecting to " + getDt100().getHostname());
			try {
				// An IOException only changes the status message; the board chain and tab changes
				// below are skipped.
				getDt100().connect(getDt100().getHostname());
				setStatusMessage("Connected  to " + getDt100().getHostname());
				// BoardUpdater runs once identification finishes and starts the per-board firmware
				// chain.
				getDt100().identifyBoards(new BoardUpdater());
				appendT1("dt100://" + getDt100().getHostname() + ":");
				refreshTitle();
			}	catch(IOException econ) {
				setStatusMessage("Failed to connect to " + getDt100().getHostname());
			}
		}
		/**
		 * A confirmed shutdown sends the remote command and then goes through exitApplication,
		 * which still offers to save state. Any exception is shown in the status bar instead.
		 */
		public void doShutdown() {
			try {
				Toolkit.getDefaultToolkit().beep();
		  		int reply = JOptionPane.showConfirmDialog(Dt100rc.this,
 				  	  "Are you sure you want to shut down",
 					  "dt100rc - Shutdown remote dialog",
					  JOptionPane.YES_NO_OPTION,
					  JOptionPane.QUESTION_MESSAGE);

				if (reply == JOptionPane.YES_OPTION ){
					getDt100().remoteShutdown(null);
					JOptionPane.showMessageDialog(Dt100rc.this,
 						"Remote Machine is shutting down\n\n" +
 						"Please wait until it has powered off\n",
 						"dt100rc - Shutdown remote dialog2",
		  				JOptionPane.QUESTION_MESSAGE);
					exitApplication();
				}
			} catch (Exception e) {
				setStatusMessage("Shutdown failed: " + e);
			}
		}
	}

	public ConnectActions connectActions = new ConnectActions();

	/**
	 * Created in initControlPanelSetup; MyDt100Wrapper and the setup button both need it.
	 */
	public ControlSetupDialog controlSetupDialog;
	/**
	 * Components disabled for the length of a shot by disableModeControls and re-enabled by
	 * configureModeControls. It only holds controlSetupOK here.
	 */
	private Set<JComponent> controlsConstantInShot;

	private void initConnectPanel() {
		connectForm.getConnectButton().addActionListener(
			EventHandler.create(ActionListener.class, connectActions, "doConnect"));
		connectForm.getShutdownButton().addActionListener(
			EventHandler.create(ActionListener.class, connectActions, "doShutdown"));
	}

	/**
	 * Never added to the window; its enabled flag tells the setup dialog whether a shot is in
	 * progress.
	 */
	private JComponent controlSetupOK = new JButton();

	private void initControlPanelSetup()
	{
		controlSetupDialog = new ControlSetupDialog(new DtacqFrame("Control Setup Dialog")) {
			@Override
			public void onOkAction() {
				// During a shot, OK acts as Cancel and reverts the dialog to the current
				// controlSetup.
				if (!controlSetupOK.isEnabled()){
					onCancelAction();
					return;
				}
				// The timer stops and Run/Stop is disabled while the settings are sent, so no
				// state poll interleaves. The callback of the trailing "hostname" shell
				// transaction restarts both once that transaction has returned.
				timer1.stop();
				controlPanel.getRunStopButton().setEnabled(false);
				statusBar.setMessage("Setup in progress");
				getData(controlSetup);
				// The internal clock is applied first; the external source is sent only when
				// internal is off, then the pre/post sample mode and trigger.
				internalClockSelectAction(
					controlSetup.is_internalClock(), controlSetup.getInternalClock());
				if (!controlSetup.is_internalClock()){
					getDt100().setExtClockSource(controlSetup.getExtClkSource());
				}
				getDt100().setPrePostMode(
					controlSetup.getPreSamples(), controlSetup.getPostSamples(),
					controlSetup.getTrigger(), "");
				getDt100().execShellTransaction(new ShellTransaction(
					new ResultCallback() {
					@Override
					public void run() {
						statusBar.setMessage("-");
						timer1.start();
						controlPanel.getRunStopButton().setEnabled(true);
					}
				}, "hostname") {});
			}
			@Override
			public void onCancelAction() {
				// Cancel refills the dialog from controlSetup, dropping unsaved edits.
				setData(controlSetup);
			}
		};
		// Starts enabled, so the dialog accepts changes before any shot.
		controlSetupOK.setEnabled(true);

		controlsConstantInShot = new HashSet<JComponent>();
		controlsConstantInShot.add(controlSetupOK);
	}

	public class ControlActions
	{
		/**
		 * commandButtonActor decides what the Run/Stop button does at this moment.
		 */
		public void doCommandButtonAction() {
			commandButtonActor.action();
		}

		public void doSetupButtonAction() {
			controlSetupDialog.setVisible(true);
		}

		public void doTrigger() {
			// Forces a trigger of the kind last accepted in the setup dialog.
			getDt100().forceTrigger(controlSetup.getTrigger());
		}
	}

	/**
	 * The actor is built before the listeners, because doCommandButtonAction uses it on the first
	 * click.
	 */
	private void initControlPanel() {
		commandButtonActor = new CommandButtonActor(
				this, controlPanel.getRunStopButton(), controlPanel.getSetupButton());

		initControlPanelSetup();			/* configure the popup */

		ControlActions controlActions = new ControlActions();

		controlPanel.getRunStopButton().addActionListener(
			EventHandler.create(ActionListener.class, controlActions, "doCommandButtonAction"));
		controlPanel.getSetupButton().addActionListener(
			EventHandler.create(ActionListener.class, controlActions, "doSetupButtonAction"));
		controlPanel.getTriggerButton().addActionListener(
			EventHandler.create(ActionListener.class, controlActions, "doTrigger"));

		// Showing the Control tab switches to fast polling, and hiding it returns to the slow
		// rate.
		controlPanel.getPanel().addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent event) {
				onControlPanelShown();
			}
			public void componentHidden(ComponentEvent event) {
				/* back to normal poll rate */
		  		timer1.setDelay(STATE_SLOW_POLL);
			}
		});
	}

	/**
	 * The setup dialog opens by itself once, on the first state update, if no samples have been
	 * captured yet.
	 */
	public boolean forceShowControlSetupDialog = true;

	/** called when the control tab is shown: kick starts a poll
	 * and switches to the fast poll rate
	 */
	private void onControlPanelShown() {
		// The flag makes the next StateCallback enable Run/Stop. The immediate sample-count
		// request fills the panel before the first fast poll.
		first_state_update = true;
		getDt100().getNumSamples(new RcNumSamplesCallback());
		timer1.setDelay(STATE_FAST_POLL);
	}



	public final ViewActions viewActions = new ViewActions();
	/**
	 * Window sizes for the Max and Min menu buttons.
	 */
	final Rectangle bigSize = new Rectangle(700,540);
        final Rectangle smallSize = new Rectangle(700,270);
        boolean first_time = true;
	ResourceManager rm;

	/**
	 * The first call (from the constructor) sets a height 40 px shorter, e.g. 540 - 40 = 500;
	 * later calls use the full 540.
	 */
	public void setBig(){
	    setSize(bigSize.width,bigSize.height-
		    ((first_time)? 40: 0));
	    first_time = false;
	}

	public void setSmall(){
	    setSize(smallSize.width,smallSize.height);
	}

	public class MenuActions
	{
		/**
		 * Modality is set just before showing: About blocks the frame, Debug does not.
		 */
		private void popDialog(JDialog d, boolean modal) {
			d.setModal(modal);
			d.setVisible(true);
		}
		public void doOpenAction() {
			loadAction();
		}
		/**
		 * Save writes to the current wrapper's state file; Save As (saveAsAction) does not change
		 * that target.
		 */
		public void doSaveAction() {
			wrapper.store();
		}
		public void doSaveAsAction() {
			saveAsAction();
		}
		public void doExitAction() {
			exitApplication();
		}
		public void doAboutAction() {
			popDialog(new JAboutDialog(Dt100rc.this), true);
		}
		public void doDebugAction() {
			popDialog(new DebugDialog(Dt100rc.this, "Debug Dialog"), false);
		}

		public void doMaxAction() {
		    setBig();
		}

		/**
		 * Shrinks the window and moves to the Control tab only when that tab is enabled, so a
		 * disconnected session stays where it is.
		 */
		public void doMinAction() {
		    setSmall();
		    /* switch to the control tab if it is available */
		    if (mainTabControl.isEnabledAt(mainTabControl.
				indexOfComponent(controlPanel.getPanel()))){
		      mainTabControl.setSelectedComponent(
			controlPanel.getPanel());
		    }
		}


	}

	/**
	 * Every item is bound to a MenuActions method by name through EventHandler.
	 */
	public void buildMainMenu() {
		// menu control
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenuItem openItem = new JMenuItem("Open...", KeyEvent.VK_O);
		JMenuItem saveItem = new JMenuItem("Save", KeyEvent.VK_S);
		JMenuItem saveAsItem = new JMenuItem("Save As...", KeyEvent.VK_A);
		JMenuItem exitItem = new JMenuItem("Exit", KeyEvent.VK_X);
		JMenu options = new JMenu("Options");
  		JMenuItem debugMenuItem = new JMenuItem("Debug ...");
		JMenu helpMenu = new JMenu("Help");
		JMenuItem aboutItem = new JMenuItem("About...", KeyEvent.VK_A);
		JRadioButtonMenuItem resizeMax = new JRadioButtonMenuItem("Max Size");
		JRadioButtonMenuItem resizeMin = new JRadioButtonMenuItem("Min Size");


		// The group keeps Max Size and Min Size mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(resizeMin);
		bg.add(resizeMax);

		// File
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		menuBar.add(fileMenu);

		// Open
		openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		openItem.setActionCommand("Open...");
		fileMenu.add(openItem);

		// Save
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		fileMenu.add(saveItem);
		fileMenu.add(saveAsItem);

		fileMenu.add(new JSeparator());

		// Exit
		fileMenu.add(exitItem);

    	// Options
    	menuBar.add(options);
	  options.add(debugMenuItem);

		// Glue pushes the resize buttons and Help to the right end of the bar.
		menuBar.add(Box.createHorizontalGlue());
		// A capped width keeps the radio buttons compact in the bar.
		resizeMin.setMaximumSize(new Dimension(30, 40));
		resizeMax.setMaximumSize(new Dimension(30, 40));
		menuBar.add(resizeMin);
		menuBar.add(resizeMax);


		// Help
		menuBar.add(helpMenu);
		helpMenu.add(aboutItem);
		setJMenuBar(menuBar);

		// -- icons
		aboutItem.setIcon(Images.aboutIcon);
		saveItem.setIcon(Images.saveIcon);
		openItem.setIcon(Images.openIcon);

		// make actions
		MenuActions menuActions = new MenuActions();



		openItem.addActionListener(EventHandler.create(
			ActionListener.class, menuActions, "doOpenAction"));
		saveItem.addActionListener(EventHandler.create(
			ActionListener.class, menuActions, "doSaveAction"));
		exitItem.addActionListener(EventHandler.create(
			ActionListener.class, menuActions, "doExitAction"));
		aboutItem.addActionListener(EventHandler.create(
			ActionListener.class, menuActions, "doAboutAction"));
		saveAsItem.addActionListener(EventHandler.create(
			ActionListener.class, menuActions, "doSaveAsAction"));
  		debugMenuItem.addActionListener(EventHandler.create(
			ActionListener.class, menuActions, "doDebugAction"));
		resizeMax.addActionListener(EventHandler.create(
			ActionListener.class, menuActions, "doMaxAction"));
		resizeMin.addActionListener(EventHandler.create(
			ActionListener.class, menuActions, "doMinAction"));

	}

	/**
	 * The tab order is fixed here. configureTabs finds tabs by component, not by index.
	 */
	private void initTabPanel() {
		mainTabControl.addTab("Connect", connectForm.getPanel());
		mainTabControl.addTab("Configure", configPanel);
		mainTabControl.addTab("Control", controlPanel.getPanel());
		mainTabControl.addTab("View Live", streamPanel);
		mainTabControl.addTab("View After", viewPanel.getMainPanel());

		mainTabControl.setBackground( java.awt.Color.lightGray);
		mainTabControl.setToolTipText("main tab help");
		mainTabControl.setAutoscrolls(true);
		mainTabControl.setSelectedComponent(connectForm.getPanel());

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayout(1,1, 0, 0));

		mainPanel.add(mainTabControl);
		getContentPane().add(mainPanel,  BorderLayout.CENTER);

		// Selecting a disabled tab while disconnected bounces back to Connect with a notice.
		// Selecting Configure reloads its tree, and selecting Control re-enables the mode controls
		// and re-evaluates the tabs.
		mainTabControl.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Component new_panel = mainTabControl.getSelectedComponent();
				if (!new_panel.isEnabled() && !getDt100().isConnected()){
					mainTabControl.setSelectedComponent(connectForm.getPanel());
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(Dt100rc.this,
			 			   "Please Connect first",
			 			   "dt100rc - info-connection-required",
		 				   JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				if (new_panel == configPanel){
					((DefaultTreeModel)
					  (ConfigPanel.getInstance().getConfigTree().getModel())).reload();
				}
				else if (new_panel == controlPanel.getPanel()){
					configureModeControls();
				}
			}
		});
	}

	/**
	 * Must run before initTabPanel, which reads viewPanel.getMainPanel().
	 */
	private void initViewPanel() {
		viewPanel = ViewPanel.getInstance();

		viewTree.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				// A right-button press shows the "View All" menu unless the press lands on a
				// Channel node.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0){
					TreePath selPath =
					    viewTree.getPathForLocation(e.getX(), e.getY());
					if (selPath == null || !(selPath.getLastPathComponent() instanceof Channel)){
						JPopupMenu menu = initViewTreeMenu();

						if (menu != null){
			    				menu.show(e.getComponent(), e.getX(), e.getY());
						}
					}
				}
			}
			public void mouseEntered(MouseEvent e){
			  	// The hint shows briefly through the flasher, which shares timer1.
			  	flasher.flash("Use LEFT to select, RIGHT for action menu");
			}

			} );

		ViewPanel vp = ViewPanel.getInstance();

		// The buttons are bound to ViewActions methods by name.
		vp.getPlotButton().addActionListener(
			EventHandler.create(ActionListener.class, viewActions, "doPlotButtonAction"));
		vp.getRangeButton().addActionListener(
			EventHandler.create(ActionListener.class, viewActions, "doSaveRangeButtonAction"));
		vp.getTimebaseButton().addActionListener(
			EventHandler.create(ActionListener.class, viewActions, "doViewRangeButtonAction"));
		vp.getTableButton().addActionListener(
			EventHandler.create(ActionListener.class, viewActions, "doViewButtonAction"));
		 vp.getDCStatsButton().addActionListener(
			 EventHandler.create(ActionListener.class, viewActions, "doGetDcStatsAction"));
		vp.getSaveButton().addActionListener(
			EventHandler.create(ActionListener.class, viewActions, "doSaveButtonAction"));
		vp.getSaveAsButton().addActionListener(
			EventHandler.create(ActionListener.class, viewActions, "doSaveAsButtonAction"));
		vp.getVoltsRangeButton().addActionListener(
			EventHandler.create(ActionListener.class, viewActions, "doVoltsRangeAction"));
		vp.getSaveInSequenceCheckBox().addItemListener(
			EventHandler.create(ItemListener.class, viewActions, "doSequenceCheckboxAction"));

	}

	private void initConfigPanel() {
		configPanel.getCommitButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commitButton_actionPerformed();
			}
		});

		// Default selects every row, makes only the first selected board visited the master
		// (doneit), then commits the channel mask.
		configPanel.getDefaultButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAll(configPanel.getConfigTree());
				makeConfigChanges(new AbstractActsOnBoard() {
					boolean doneit = false;
					public void exec(Board board, DefaultTreeModel model, TreeNode node) {
						if (!doneit){
							getDt100().setMaster(board.getBoard());
							doneit = true;
						}
					}
				});
				commitButton_actionPerformed();
			}
		 });

		configPanel.getConfigTree().addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e){

			}
			// The right-click menu depends on the selection; initConfigTreeMenu returns null when
			// there is nothing to offer.
			public void mousePressed(MouseEvent event) {
			if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0){
				JPopupMenu menu = initConfigTreeMenu();
				if (menu != null){
					menu.show(event.getComponent(), event.getX(), event.getY());
				}
			}
			}
		} );
	}

	private void initMainWindow() {
    // Closing the window goes through exitApplication, which can cancel, rather than closing at
    // once.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("   dt100 Networked Data Acquisition System remote control   ");
		getContentPane().setLayout(new BorderLayout());
		// The frame stays hidden until main has run onMainFrame.
		setVisible(false);
        setRootWindow(this);

		getContentPane().add(statusBar.getPanel(), BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				exitApplication();
			}
		});
	}

	/**
	 * Order matters: initViewPanel sets viewPanel before initTabPanel uses it, and
	 * initControlPanel creates controlSetupDialog before any state load.
	 */
	public Dt100rc() {
		initMainWindow();
		initConnectPanel();
		initConfigPanel();
		initControlPanel();
		initStreamPanel();
		initViewPanel();
		initTabPanel();
		buildMainMenu();
		setBig();
	}

	void readResources() {
		// Objects are registered under fixed names before executeBlock, so the resource block can
		// refer to them.
		rm = ResourceManager.create("default-resources");
		rm.dumpBlock();
		rm.register(this, "rc.Dt100rc");
		rm.register(streamPanel, "streamPanel");
		rm.register(onStoredBatchJob, "onStoredBatchJob");
		rm.register(onStopBatchJob, "onStopBatchJob");
		rm.register(onPlotBatchJob, "onPlotBatchJob");
		rm.register(Dt100.getInstance(), "dt100");
		ViewPanel.getInstance().register(rm);
		rm.executeBlock();
	}

	/**
	 * buildPersistentList must precede the wrapper, since loading walks that list.
	 * hookStreamingControl needs paths.saveDataFile set, from the loaded state or the defaults.
	 */
	void onMainFrame(ArgsParser argsParser) {
		readResources();
		buildPersistentList();
		stateFileDialog.setCurrentDirectory(new File("."));
		wrapper = new MyDt100Wrapper(argsParser.getString("state"));
		// A command-line host overrides the loaded one, in both the editor text and the selection.
		if (argsParser.getString("host") != null){
			connectForm.getTargetHostname().getEditor().setItem(argsParser.getString("host"));
			connectForm.getTargetHostname().setSelectedItem(argsParser.getString("host"));
		}
		// Each script starts on its own thread, so it may still be running while the setup below
		// continues.
		for (String script : argsParser.getStringArray("bsh")){
			runBeanShellScript(script);
		}
		configureTabs();
		initChannelModel();
		if (argsParser.nologo()){
			connectForm.getLogoPanel().setVisible(false);
		}
		XYDimension newSize = argsParser.getGeometry();
		if (newSize != null){
			setSize(newSize);
		}
		// The timer starts with no state poller; one is added only after a successful connect.
		timer1.start();
		hookStreamingControl();
	}


	/**
	 * Runs one script file in a fresh interpreter. Errors are logged and never reach the caller.
	 */
	class ScriptThread extends Thread {
		String the_script;
		public ScriptThread(String the_script) {
			this.the_script = the_script;
		}

		public void run() {
			try {
				new Interpreter().source(the_script);
			} catch (TargetError e) {
				logger.info(
					"The script or code called by the script threw an exception: " +
					e.getTarget());
			} catch (EvalError e2) {
				logger.info("There was an error in evaluating the script:" + e2);
			} catch (FileNotFoundException e) {
				logger.severe("runBeanShellScript() failed to open file " + the_script);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void runBeanShellScript(String arg) {
		Thread t = new ScriptThread(arg);
		// Minimum priority keeps script threads from competing with the UI.
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}


	/**
	 * Runs on the caller's thread in a fresh interpreter, so no variables carry over between
	 * commands.
	 */
	public void execBeanShellCommand(String command) {
		try {
			new Interpreter().eval(command);
		} catch (EvalError e) {
			logger.severe("ERROR running bsh command " + command + "\n" + e);
		}
	}

	public static void main(String[] args) {
		logger.info("dt100rc copyright (C) 2000-2002 Sample Devices Co www.sample-devices.example\n" +
					"please see About box for license details\n" +
					"DTACQ_RELEASE_STRING dt100rc_acq32_10408162041_01_75\n" +
					"RC_BUILD_NUMBER      B5474");

		// An argument error exits with status 1. Any Throwable while building or showing the frame
		// prints a trace and also exits with 1.
		try {
			ArgsParser argsParser = new ArgsParser(args);
			try {
				if (argsParser.go_native()){
					// If the system look and feel cannot be set, the default stays in use.
					try {
						UIManager.setLookAndFeel(
							UIManager.getSystemLookAndFeelClassName());
					} catch (Exception e) {
					/* default look and feel */
					}
				}
				// instance is set before onMainFrame, so getInstance works from the scripts that
				// method starts.
				instance = new Dt100rc();
				instance.onMainFrame(argsParser);
				instance.setVisible(true);

			} catch(Throwable t){
	    			t.printStackTrace();
      				System.exit(1);
			}

		} catch (Exception e) {
	    		logger.severe("ArgsParser rejected command line " + e);
	    		System.exit(1);
		}
	}
	final StatusBar statusBar = new StatusBar();
	final ConnectForm connectForm = new ConnectForm();
	final JTabbedPane mainTabControl = new JTabbedPane();
	final ConfigPanel configPanel = ConfigPanel.getInstance();
	final ControlPanel controlPanel = new ControlPanel();

	final PersistentPaths paths = new PersistentPaths();

	/**
	 * StateCallback reads the actor's last request to decide whether a state reply updates the
	 * button.
	 */
	enum CommandRequest { NO_REQUEST, SET_ARM, SET_ABORT };
	CommandButtonActor  commandButtonActor;

	public void abortAction() {
		// Streaming stops and the abort flag is set before setAbort, so the following STOP is
		// treated as an abort rather than a completed capture.
		stopStreaming();
		setAbortForStateCallback();
		getDt100().setAbort(new StateCallback());
		setStatusMessage("Capture Aborted");
	}

	StreamPanel streamPanel = new StreamPanel();
	ViewPanel viewPanel;

	/**
	 * Created without a listener. GetStateAction is added after a connect, and FlashStatusAction
	 * shares the same timer.
	 */
	Timer timer1 = new Timer(STATE_SLOW_POLL, null);
	JFileChooser stateFileDialog = new JFileChooser();
	JFileChooser saveDataFileDialog = new JFileChooser();

	ControlSetup controlSetup;

	/* allow overrides of the poll defaults */

	public void setPoll(int slow_ms, int fast_ms) {
		// The slow period takes effect now; the fast one applies the next time the Control tab is
		// shown.
		STATE_SLOW_POLL = slow_ms;
		STATE_FAST_POLL = fast_ms;
		timer1.setDelay(STATE_SLOW_POLL);
	}


	public void exitApplicationFinal() {
		// Exits without asking and without saving.
		setVisible(false);
		dispose();
		System.exit(0);
	}

	void exitApplication() {
		try {
	  Toolkit.getDefaultToolkit().beep();
	  // Yes saves then exits, Cancel returns, and No or closing the dialog exits without saving.
	  int reply = JOptionPane.showConfirmDialog(this,
	 	  "Do you want to save this state?",
	 	  "dt100rc - Exit-dialog",
		  JOptionPane.YES_NO_CANCEL_OPTION,
		  JOptionPane.QUESTION_MESSAGE);
	  if (reply == JOptionPane.CANCEL_OPTION) return;
	  if (reply == JOptionPane.YES_OPTION){
	  	wrapper.store();
	  }

	  exitApplicationFinal();
	  } catch (Exception e) {
	  	logger.severe("Exception on exit" + e);
	  }
	}


/**
 * Walks the boards one at a time. Each reply's run logs the result and requests the next board, so
 * only one firmware request is ever outstanding; the last step finishes the connection.
 */
class BoardFirmwareUpdater extends ResultCallback {
	Iterator it;
	Board current;
	String result;
	public BoardFirmwareUpdater(Iterator it) {
		this.it = it;
		requestNextDetails();
	}
	void requestNextDetails() {
		if (it.hasNext()){
			current = (Board) it.next();
			getDt100().getBoardFirmwareRevision(this, current);
		} else {
			ChannelModel.getInstance().onConfigChange(getDt100());
			configureTabs();
			timer1.addActionListener(getStateAction);
			startCallback(onConnect);
			connectForm.getConnectButton().setEnabled(false);
		}

	}
	/**
	 * The reply text is kept here and read by run through getResultText.
	 */
	public void setResult(String result) {
		this.result = result;
	}
	String getResultText() {
		// For a board in slot 3 this gives "\n\nDetail for Board 3\n" + result + "\n".
		return "\n\nDetail for Board " + current.getSlot() +
			"\n" + result + "\n";
	}
	public void run() {
		if (connectForm.getViewDetailsCheckbox().isSelected()){
			connectForm.getTextConnectionDetail().append(getResultText());
		}
		logger.info(getResultText());
	    	requestNextDetails();
	}
}


	class BoardUpdater implements Runnable {
		public void run() {
			// The summary always goes into the connection text, and the details only when the
			// checkbox is ticked; both are logged.
			connectForm.getTextConnectionDetail().append(getDt100().getBoardSummary());
			if (connectForm.getViewDetailsCheckbox().isSelected()){
				connectForm.getTextConnectionDetail().append(getDt100().getBoardDetails());
			}
			logger.info(getDt100().getBoardSummary());
			logger.info(getDt100().getBoardDetails());
			// Constructing the updater starts the chain; nothing keeps a reference to it.
			new BoardFirmwareUpdater(getDt100().getBoards().iterator());
		}
	}
	String getHostname() {
		// Uses the selected item's text; with nothing selected, toString has no target and throws.
		return connectForm.getTargetHostname().getSelectedItem().toString();
	}
	int getControlNumSamples(JComboBox cb) {
		// Converts the combo's text into a sample count through SampleCount.
		return SampleCount.getCount(cb.getSelectedItem().toString(), false);
	}
	int getControlNumSamples() {
		// Planned capture length, e.g. 1024 pre plus 4096 post gives 5120. RcNumSamplesCallback
		// uses it as the base for progress.
		return controlSetup.getPreSamples()+ controlSetup.getPostSamples();
	}


	void disableModeControls() {

		for (Iterator it = controlsConstantInShot.iterator(); it.hasNext();){
			JComponent jc = (JComponent)it.next();
			// Enabling goes through the resource manager rather than straight to the component.
			rm.setEnabled(jc, false);
		}
	}

	void configureModeControls() {
		for (Iterator it = controlsConstantInShot.iterator(); it.hasNext();){
			JComponent jc = (JComponent)it.next();
			rm.setEnabled(jc, true);
		}
		// Re-enabling the mode controls also re-evaluates which tabs are available.
		configureTabs();
	}
	/**
	 * Default hook that only logs its name. The public hook fields below can be reassigned to run
	 * other code.
	 */
	class RunnableStub implements Runnable {
		private String name;

		public RunnableStub(String name) {
			this.name = name;
		}
		public void run() {
			logger.fine("RunnableStub "+name);
		}
	}
	public Runnable preArm = new RunnableStub("preArm");
	public Runnable onArm  = new RunnableStub("onArm");
	public Runnable onStop = new RunnableStub("onStop");
	public Runnable onAbort = new RunnableStub("onAbort");
	public Runnable onConnect = new RunnableStub("onConnect");

	protected void startCallback(Runnable cb) {
		// Each hook runs on a new thread, not the event thread; a null hook is skipped.
		if (cb != null){
			new Thread(cb).start();
		}
	}

	public void armAction(boolean do_modal_setup) {
		// Clears any earlier abort and the previous data, then locks the mode controls. preArm
		// runs on its own thread alongside setArm, so it may not finish before the arm.
		abort_pressed = false;
		getDt100().clearChannelData();
		if (do_modal_setup){
			// Sample tagging is switched on only for a modal-setup arm on non-ACQ200 systems.
			if(!getDt100().isAcq200System()){
				getDt100().setSampleTagging(true);
			}
		}
		disableModeControls();

		setStatusMessage("Arm ..");
		startCallback(preArm);
		getDt100().setArm(new StateCallback());
		startCallback(onArm);


	}

	private StreamingAdapter streamingStatsAdapter;

	private void stopStreaming() {
		StreamingControlPanel.getInstance().stopStreaming();
	}

	public void onStartStreaming() {
    // The adapter is kept in a field, because onStopStreaming must unregister the same object.
    streamingStatsAdapter = streamPanel.getStreamStatsPanel().getStreamingAdapter();
    StreamingCallbackManager.getInstance().register(streamingStatsAdapter);
	PulsePerSecondDisplayPanel.getInstance().onStartStreaming();
	}

	public void onStopStreaming() {
		StreamingCallbackManager.getInstance().unRegister(streamingStatsAdapter);
		getDt100().cancelStreaming();
		PulsePerSecondDisplayPanel.getInstance().onStopStreaming();
	}



	/**
	 * Set by a commit that has active channels; it is never cleared here, and it gates the Control
	 * and View Live tabs.
	 */
	boolean commitButtonPressed;

	static final boolean MODEL_WITH_INDEX = true;
	static final boolean MODEL_NO_INDEX = false;

	/** act on the selected channels. This works for the
	    trees in both ConfigPanel and ViewPanel
	*/
	boolean actOnSelectedChannels(JTree tree, ActsOnChannel action) {
		// Visits each selected node whose user object is a Channel. Any exception while walking
		// the selection is logged and ends the walk early.
		boolean has_acted = false;

		try {
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			TreePath[] selected = tree.getSelectionModel().getSelectionPaths();

			for (int isel = 0; isel != selected.length; ++isel){
				TreePath this_path = selected[isel];
				DefaultMutableTreeNode node =
				(DefaultMutableTreeNode) this_path.getLastPathComponent();
				Object last_one = node.getUserObject();
				if (last_one instanceof Channel){
					action.exec((Channel) last_one, model, node);
					has_acted = true;
				}
			}
		} catch (Exception e) {
			logger.severe("getSelectionPaths() failed: " + e);
		}

		// Called even after an exception, so DataRetriever can still reach its completion check.
		action.reportChannelActorDone();
		return has_acted;
	}

	static void selectAll(JTree tree) {
		int row;
		// getRowCount is re-read on each pass and grows as rows expand, so nested nodes are opened
		// too before the selection is made.
		for (row = 0; row < tree.getRowCount(); ++row){
			tree.expandRow(row);
		}
		tree.setSelectionInterval(0, row);
	}

	/** repeat for boards */

	boolean actOnSelectedBoards(JTree tree, ActsOnBoard action) {
		// Same walk as actOnSelectedChannels, but for Board user objects, and it ends with
		// reportBoardActorDone.
		boolean has_acted = false;

		try {
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			TreePath[] selected = tree.getSelectionModel().getSelectionPaths();

			for (int isel = 0; isel != selected.length; ++isel){
				TreePath this_path = selected[isel];
				DefaultMutableTreeNode node =
				(DefaultMutableTreeNode) this_path.getLastPathComponent();
				Object last_one = node.getUserObject();
				if (last_one instanceof Board){
					action.exec((Board) last_one, model, node);
					has_acted = true;
				}
			}
		} catch (Exception e) {
			logger.severe("getSelectionPaths() failed: " + e);
		}
		action.reportBoardActorDone();
		return has_acted;
	}


	void commitButton_actionPerformed() {
		// The mask is sent before counting, so the count reflects the tree's current ticks. A zero
		// count leaves the Control tab locked.
		getDt100().setChannelMask();
		setStatusMessage("Number of active channels " + getDt100().nActiveChannels());
		if (getDt100().nActiveChannels() == 0){
		  JOptionPane.showMessageDialog(this,
				   "Please select a master board from the tree",
				   "dt100rc - info-boards-required",
				   JOptionPane.INFORMATION_MESSAGE);
		} else {
			commitButtonPressed = true;
			configureTabs();
		}
	}

	/**
	 * Describes one upload: an inclusive start..stop range with a stride, and an optional save
	 * root. A null root means the data is held in RAM.
	 */
	abstract class UploadController {
		private final DataSetDef dsd;
		final String saveRoot;

		public UploadController(DataSetDef dsd, String saveRoot)
		{
			this.dsd = dsd;
			this.saveRoot = saveRoot;
		}

		public boolean wantsToSave() {
			return saveRoot != null;
		}
		public String getFileRoot() {
			return saveRoot;
		}

		/**
		 * Inclusive count divided by stride, e.g. start 0, stop 99, stride 4 gives 100/4 = 25.
		 */
		public int nsamples() { return (getIstop()-getIstart()+1)/getStride(); }

		public abstract void onUploadStart();
		public abstract void onUploadComplete();

		public int getIstop() { return dsd.getStop(); }

		public int getIstart() { return dsd.getStart(); }

		public int getStride() { return dsd.getStride(); }
	}


	/**
	 * Tracks the in-flight channel uploads of one fetch. It calls onUploadComplete exactly once,
	 * after the selection walk has ended and every started channel has finished.
	 */
	class DataRetriever implements ActsOnChannel, ActsOnBoard {
		UploadController controller;
		/**
		 * A synchronized set, since callbacks add and remove entries while onDone reads the set.
		 */
		Set channelSet = Collections.synchronizedSet(new HashSet());
		boolean actor_done;
		/**
		 * Guards against a second completion once the controller has been told.
		 */
		boolean finished_with_engines;

		public DataRetriever(UploadController controller) {
			this.controller = controller;
		}

		/**
		 * Registers itself in the constructor, before getData starts, so the set is never empty
		 * while that upload is pending.
		 */
		private class ChannelCallback extends AbstractChannelCallback {
	                int nsamples;
			DefaultTreeModel model;
			TreeNode node;

	                ChannelCallback(Channel channel, DefaultTreeModel model, TreeNode node) {
		          super(channel);
			  this.model = model;
			  this.node = node;
			  DataRetriever.this.registerChannelCallback(this);
		        }

                        public void run() {
			   // Logs at level 1 while the channel is busy and level 3 once it is done.
			   Debug.println(channel.isUploading()? 1: 3,
				"DataRetriever.run() " + channel.toString() + " " +
        		        nsamples + "busy? " + channel.isUploading());
			   // Repaints the node on every callback, so the renderer shows progress.
			   model.nodeChanged(node);
			   if (!channel.isUploading()){
		              DataRetriever.this.onChannelComplete(this);
			   }
                        }
		}
		void registerChannelCallback(ChannelCallback cb) {
			channelSet.add(cb);
		}
		/**
		 * Until this flag is set, channels that finish early cannot end the upload, because more
		 * may still be started.
		 */
		public void reportBoardActorDone() {
			actor_done = true;
			onDone();
		}
		public void reportChannelActorDone() {
			actor_done = true;
			onDone();
		}
		void onChannelComplete(ChannelCallback cb) {
			channelSet.remove(cb);
			onDone();
		}

		/**
		 * Synchronized, so the check and the flag update happen once even when reached from
		 * several threads.
		 */
		synchronized void onDone() {
			// If no unmasked channel was selected, the set stays empty and the call from
			// reportChannelActorDone completes the upload at once.
			if (channelSet.isEmpty() && actor_done && !finished_with_engines){
				controller.onUploadComplete();
				finished_with_engines = true;
			}
		}


		public void exec(Channel channel, DefaultTreeModel model, TreeNode node) {
                        // Masked channels are skipped without a callback, so they never hold up
                        // completion.
                        if (!channel.isMasked()){
				DataFetchDetail dfd = new DataFetchDetail();
	        		dfd.channel = channel;
				dfd.start = controller.getIstart();
				dfd.stop = controller.getIstop();
				dfd.stride = controller.getStride();
				dfd.format = "";
		                dfd.callback = new ChannelCallback(channel, model, node);
				// A file save and a RAM copy are mutually exclusive, chosen by whether a save root
				// was given.
				dfd.saves_to_file = controller.wantsToSave();
				dfd.held_in_ram = !controller.wantsToSave();

				// The count is cleared and the uploading mark set before the request, so the
				// callback's isUploading test sees this upload.
				channel.setNumSamples(0);
				channel.setUploading();
		                getDt100().getData(dfd);
			}
                }

		/**
		 * Board-level actions only log a message; nothing is fetched for boards.
		 */
		public void exec(Board board, DefaultTreeModel model, TreeNode node) {
			logger.severe("WORKTODO Plot this Board: " + board);
		}
        }

	/**
	 * Reports the start and end of an upload to the ViewPanel and the status bar. The anonymous
	 * subclasses add their own completion work.
	 */
	class DefaultUploadController extends UploadController {
		public DefaultUploadController(DataSetDef dsd, String save_root) {
			super(dsd, save_root);
		}

		public void onUploadStart() {
                        ViewPanel.getInstance().onUploadStart();
			setStatusMessage("Uploading ...");
		}

		public void onUploadComplete() {
                        ViewPanel.getInstance().onUploadComplete();
			setStatusMessage("Upload Complete");
		}
	}


	/**
	 * No-op actors used only to learn whether anything of that kind is selected.
	 */
	class NullActionOnChannel extends AbstractActsOnChannel
	{
		public void exec(Channel channel, DefaultTreeModel model, TreeNode node)
		{
		}
	}

	class NullActionOnBoard extends AbstractActsOnBoard
	{
		public void exec(Board board, DefaultTreeModel model, TreeNode node)
		{
		}
	}


	/**
	 * Counts the selected channels that are not masked.
	 */
	class CountsSelectedActiveChannels extends AbstractActsOnChannel
	{
		private int active_channel_count;
		public void exec(Channel channel, DefaultTreeModel model, TreeNode node)
		{
			if (!channel.isMasked()){
				++active_channel_count;
			}
		}
		public int getActive_channel_count() {
			return active_channel_count;
		}
	}

	/**
	 * True only when at least one selected channel is unmasked.
	 */
	boolean validChannelSelection(JTree tree)
	{
		CountsSelectedActiveChannels channel_counter = new CountsSelectedActiveChannels();
		actOnSelectedChannels(tree, channel_counter);

		return channel_counter.getActive_channel_count() > 0;
	}
	boolean validBoardSelection(JTree tree)
	{
		// True when any Board node is selected.
		return actOnSelectedBoards(tree, new NullActionOnBoard());
	}

	void fetchData(UploadController upload_controller)
	{
		// fetch_boards stays false here, so only channel selections lead to an upload.
		boolean fetch_channels = validChannelSelection(viewTree);
		boolean fetch_boards = false;

		// Example: a view range of 0..63 asks for 64 samples; if the last poll reported 50 in
		// total, the request is refused.
		if (upload_controller.nsamples() > actual_samples.getTotalSamples().intValue()){
			setStatusMessage("Sorry, too many samples - requested " +
				upload_controller.nsamples() + " max available " +
				actual_samples.getTotalSamples());
			return;
		}
		if (!fetch_channels && !fetch_boards){
			setStatusMessage("Please select some channels first");
			return;
		}
		// The save mode is set on the Dt100 before any getData, and the renderer learns the
		// requested count for its progress display.
		upload_controller.onUploadStart();
		if (upload_controller.wantsToSave()){
			getDt100().enableSaveToFile(upload_controller.getFileRoot());
		} else {
			getDt100().disableSaveToFile();
		}


		UploadChannelTreeCellRenderer.setRequestSamples(upload_controller.nsamples());

		DataRetriever retriever = new DataRetriever(upload_controller);

		if (fetch_channels){
			actOnSelectedChannels(viewTree, retriever);
		}
		if (fetch_boards){
			actOnSelectedBoards(viewTree, retriever);
		}
	}

	TableModel getTableModel(boolean withIndex) {
		// Returns the volts table when the view asks for volts, otherwise the raw-count table.
		if (ViewPanel.getInstance().isVoltsPlot()){
			return getDt100().getVoltsTableModel(withIndex);
		}
		return getDt100().getTableModel(withIndex);
	}
	int getViewNumSamples(){
	  	// Length of the current view range.
	  	return viewDataSetForm.getDataSet().getLen();
	}

	/**
	 * Guards plot_frame between upload completion, which may reuse it, and window closing, which
	 * clears it.
	 */
	final Object plot_frame_monitor = new Object();
	PlotFrame plot_frame;

	public void setStatusMessage(String status) {
		setStatusMessage(status, null);
	}

	public void setStatusMessage(String status, Color fg) {
		// A colour passed here stays in effect for later messages sent without one.
		if (fg != null){
			statusBar.setStatusTextColor(fg);
		}
		statusBar.setStatusText(status);
	}

	FlashStatusAction flasher = new FlashStatusAction(timer1, statusBar);

	/**
	 * Becomes true on the first sample-count reply and triggers one extra tab refresh.
	 */
	boolean numSamplesCallbackHasRun;

	/**
	 * The target is fixed when the request is made, from controlSetup. run relies on super.run
	 * having parsed the reply first.
	 */
	class RcNumSamplesCallback extends NumSamplesCallback {
	    final int target_samples;

	    public RcNumSamplesCallback(){
			target_samples = getControlNumSamples();
	    }
	    public void run() {
			super.run();

			actual_samples = super.getIntSamples();
			Samples<String> strs = super.getStrSamples();
			controlPanel.getPreSamples().setText(strs.getPreSamples());
			controlPanel.getTotalSamples().setText(strs.getTotalSamples());
			controlPanel.getPostSamples().setText(strs.getPostSamples());
			controlPanel.getElapsedSamples().setText(strs.getElapsedSamples());

			saveDataSetForm.setDataSet(new DataSetDef(0, actual_samples.getTotalSamples().intValue(), 1));
			if(target_samples > 0){
				// Example: 2560 captured of a 5120 target gives 2560*100/5120 = 50 percent. A zero
				// target skips the bar.
				int percent = actual_samples.getTotalSamples().intValue() * 100 / target_samples;
				controlPanel.getProgressBar().setValue(percent);
			}
			if (!numSamplesCallbackHasRun){
				numSamplesCallbackHasRun = true;
				configureTabs();
			}
	    }
	}

	/**
	 * Applies the actor to the selected boards, then rebuilds the channel model, reloads the tree
	 * and clears the master connection, in that order.
	 */
	void makeConfigChanges(ActsOnBoard actor) {
		/* setup the masters */
		actOnSelectedBoards(configPanel.getConfigTree(), actor);

		ChannelModel.getInstance().onConfigChange(getDt100());

		((DefaultTreeModel) (configPanel.getConfigTree().getModel())).reload();

		getDt100().clearMasterConnection();
	}

	class MakesFirstOneMasterAction extends AbstractAction {
		public MakesFirstOneMasterAction() {
			super("make master");
		}
		public void actionPerformed(ActionEvent event) {
			// Only the first selected board visited becomes master; the popup offers this only
			// when one board is selected.
			ActsOnBoard actor = new AbstractActsOnBoard() {
				boolean doneit = false;
				public void exec(Board board, DefaultTreeModel model, TreeNode node) {
					if (!doneit){
						getDt100().setMaster(board.getBoard());
						doneit = true;
					}
				}
			};
			makeConfigChanges(actor);

		}
	}

	class IsolatesBoardsAction extends AbstractAction {
		public IsolatesBoardsAction() {
			super("isolate boards");
		}
		public void actionPerformed(ActionEvent event) {
			ActsOnBoard actor = new AbstractActsOnBoard() {
				public void exec(Board board, DefaultTreeModel model, TreeNode node) {
					getDt100().setIsolated(board.getBoard());
				}
			};
			makeConfigChanges(actor);

		}
	}

	class SlavesBoardsAction extends AbstractAction {
		public SlavesBoardsAction() {
			super("slave boards");
		}
		public void actionPerformed(ActionEvent event) {
			ActsOnBoard actor = new AbstractActsOnBoard() {
				public void exec(Board board, DefaultTreeModel model, TreeNode node) {
					getDt100().setSlave(board.getBoard());
				}
			};
			makeConfigChanges(actor);

		}
	}


	/**
	 * Starts with a zero-valued instance, so getTotalSamples can be read before any poll.
	 */
	Samples<Integer> actual_samples = new ZeroSamples();
	boolean first_state_update;
        /**
         * Static, so the run-to-stop edge is tracked across every StateCallback instance.
         */
        static boolean previous_was_run;

	boolean updated_channel_settings;

	/**
	 * Set by abortAction and cleared once the abort's STOP has been handled.
	 */
	static boolean abort_pressed;
	/**
	 * Index into the spinner characters; runIndicator keeps it in 0..3.
	 */
	static int StateCallback_iprop;

	public static void setAbortForStateCallback() {
		abort_pressed = true;
	}

	/**
	 * Handles one state reply: it updates the state label, traffic light and spinner, then detects
	 * the end of a capture and runs the completion or abort steps.
	 */
	class StateCallback extends ResultCallback {
		final String[] StateCallback_props = new String[] {"|", "/", "-", "\\"};

		void setTrafficLight(String state) {
			// Order matters: a state containing both ARM and STOP shows orange. STOP also
			// refreshes the tabs.
			Color color;
			if (state.contains("ARM")){
				color = Color.orange;
			} else if (state.contains("RUN")){
				color = Color.green;
			} else if (state.contains("STOP")){
				configureTabs();
				color = Color.red;
			}
			else {
				color = Color.lightGray;
			}
			controlPanel.getStateTrafficLight().setBackground(color);
		}

		void runIndicator() {
			StringBuilder b = new StringBuilder("Run ");
			b.append(StateCallback_props[StateCallback_iprop]);
			statusBar.setMessage2(b.toString());
			// Masking with 3 cycles 0,1,2,3,0 through the four spinner characters.
			StateCallback_iprop = (StateCallback_iprop+1)&3;
		}

		public void run() {
			Board board = getDt100().getMaster();
			String stateText = getResultString();
			if (stateText == null) return;
			// The first three characters of the reply are dropped before display and matching.
			stateText = stateText.substring(3);
			controlPanel.getStateLabel().setText(stateText);
			setTrafficLight(stateText);
			boolean current_is_stop = stateText.contains("STOP");

			if (first_state_update){
                                rm.setEnabled(controlPanel.getRunStopButton(), true);
				if (forceShowControlSetupDialog && actual_samples.getTotalSamples().intValue() == 0){
					controlSetupDialog.setVisible(true);
					forceShowControlSetupDialog = false;
				}
				first_state_update = false;
				updated_channel_settings = false;
			}

			// The per-channel settings are fetched once per first-update cycle, because that cycle
			// resets updated_channel_settings.
			if (board != null && IS2G && !updated_channel_settings){
				getDt100().getBoardInputSettings(
					board.newPerChannelRangeCallback(), board);
				updated_channel_settings = true;
			}

			if (getDt100().isRunning()){
				runIndicator();
			} else {
				statusBar.setMessage2("");
			}


			// With no pending request the actor is updated from the raw reply. Otherwise the reply
			// only clears the request, so the first reply after an arm or abort is not used to
			// update the button.
			switch(commandButtonActor.getLastRequest()){
		            case NO_REQUEST:
			      commandButtonActor.update(getResultString());
			      break;

			    case SET_ABORT:
			      commandButtonActor.clearLastRequest();
			      break;

			    case SET_ARM:
			      commandButtonActor.clearLastRequest();

			      break;
			}

			// Example with polls RUN, RUN, STOP, STOP: the RUNs and the first STOP fetch counts,
			// and that first STOP clears previous_was_run. Only the second STOP reaches the else
			// branch, which ends the capture if an abort was pressed or the Dt100 still reports
			// running.
			if (!current_is_stop || previous_was_run){
				getDt100().getNumSamples(new RcNumSamplesCallback());

				previous_was_run = !current_is_stop;
			}
			else {
				if ((abort_pressed || getDt100().isRunning()) && current_is_stop){
						getDt100().getNumSamples(new RcNumSamplesCallback());
						getDt100().reset();

						// Completion order: advance the sequence, run the actor's callback,
						// re-read the input settings, run the stop batch job on this thread, then
						// onStop on its own thread.
						if (!abort_pressed) {
							ViewPanel.getInstance().updateSequence();
							commandButtonActor.getCallback().run();
							setStatusMessage("Capture Complete");
							getDt100().getBoardInputSettings(
							board.newPerChannelRangeCallback(), board);
							onStopBatchJob.run();
							startCallback(onStop);
						}

						else {
							setStatusMessage("Capture has been Aborted");
							abort_pressed=false;
							startCallback(onAbort);
						}

		       	              	// Both the completion and the abort paths re-enable the mode
		       	              	// controls and refresh the tabs.
		       	              	configureModeControls();
			        	}
			}
		}
	}

	/**
	 * Added to timer1 after a connect; each tick asks for the state only while connected.
	 */
	class GetStateAction implements ActionListener {
	    public void actionPerformed(ActionEvent event){

		if (getDt100().is_connected){
			getDt100().getState(new StateCallback());
		}

	    }
	}

	GetStateAction getStateAction = new GetStateAction();


	void internalClockSelectAction(boolean is_selected, int hertz) {
		// A rate of 0 selects the external clock; nothing is sent while disconnected.
		if (getDt100() != null && getDt100().isConnected()){
			if (is_selected){
				getDt100().setInternalClock(hertz);
				setStatusMessage("Internal Clock set to " + hertz);
			}
			else {
				getDt100().setInternalClock(0);
				setStatusMessage("External Clock selected");
			}
		}
	}

	class ScFileFilter extends FileFilter {
		public boolean accept(File f){

			// Accepts by name suffix alone.
			return f.toString().endsWith(".sc1");
		}
		public String getDescription(){
			return "signal conditioning state file (.sc1) ";
		}
	}

	void saveAsAction() {
		// Writes to the chosen file without changing the wrapper, so a later Save still targets
		// the original state file.
		String path = "";

		try {
			if (stateFileDialog.showSaveDialog(this) == JFileChooser.APPROVE_OPTION
					&& stateFileDialog.getSelectedFile() != null){
				path = stateFileDialog.getSelectedFile().toString();
				saveState(path);
			}
		} catch (Exception e){
    		logger.severe("Failed to save state to file:"+path+" "+e);
		}
	}


    /**
     * The list order is the state file's layout. loadState reads in the same order, so reordering
     * or inserting entries changes which object reads which record.
     */
    private Vector<SaveableState> saveables = new Vector<SaveableState>(20);

    private void buildPersistentList() {
		saveables.add(new SaveableStateWithId(UiState.getSaveable(),       "uistate"));
	    saveables.add(new SaveableStateWithId(new PersistentDt100(),   					"dt100"));
	    saveables.add(new SaveableStateWithId(paths,    								"paths"));
		saveables.add(new SaveableStateWithId(connectForm,                               "connectForm"));
		saveables.add(new SaveableStateWithId(streamPanel,                               "streamPanel"));
    	saveables.add(new SaveableStateWithId(configPanel,                               "configPanel"));
    	saveables.add(new SaveableStateWithId(saveDataSetForm,                       "dataSetForm"));
    	saveables.add(new SaveableStateWithId(viewDataSetForm,                       "viewDataSetForm"));
    	saveables.add(new SaveableStateWithId(viewPanel,                               "viewPanel"));
    }

	static boolean getSepDone;


	void saveState(String path) {
	try {

		ObjectOutputStream out =
			new ObjectOutputStream(new FileOutputStream(path));


		// All elements share one stream. A failing element stops further writes, but the stream is
		// still closed and the shorter file kept.
		for (SaveableState s : saveables){
			try {
				s.saveState(out);
				logger.info("saveState OK:"+s);
			} catch(Exception e) {
				logger.severe("ERROR: failed to save setup at step\n" + e);
				break;
			}
		}
		out.close();
		Debug.println("saveState OK, file:" + path);
	} catch(Exception e) {
		logger.severe("ERROR: failed to save setup at step\n" + e);
	}
	}


	/**
	 * A new wrapper reloads into the same shared objects; the old wrapper is kept only when the
	 * load throws.
	 */
	void loadAction()
	{
		try {
			int choice = stateFileDialog.showOpenDialog(this);
			Debug.println("Load:"+stateFileDialog.getSelectedFile());
			if (choice == JFileChooser.APPROVE_OPTION && stateFileDialog.getSelectedFile() != null){
				String path = stateFileDialog.getSelectedFile().toString();
				MyDt100Wrapper new_wrapper = new MyDt100Wrapper(path);
				if (new_wrapper.loadedFromFile()){
					wrapper = new_wrapper;
					Debug.println("loadAction OK, file:" + path);
				}
			}
		} catch (Exception e){
			logger.severe("loadAction() failed "+ e);
			e.printStackTrace();
		}
	}
	void loadState(String path)
	throws Exception
	{

		ObjectInputStream in =
			new ObjectInputStream(new FileInputStream(path));



		// Reading stops at the first element that fails; earlier elements keep their loaded values
		// and later ones keep their current values.
		for (SaveableState s : saveables){
			try {
				s.loadState(in);
				logger.fine("loadState OK:"+s);
			} catch (Exception e) {
				logger.warning("failed to load setup on\n"+s+"exception:"+e);
				break;
			}
		}


		in.close();
		// The state dialog opens in the saved directory, and the channel model is rebuilt from the
		// loaded Dt100 settings.
		if (paths.saveFileDirectory != null){
			stateFileDialog.setCurrentDirectory(paths.saveFileDirectory);
		}
		ChannelModel.getInstance().onConfigChange(getDt100());
		repaint();
	}


	void saveAsItem_actionPerformed(ActionEvent event) {
		saveAsAction();
	}

	@Override
	public void triggerStreamingFrame()
	{
    // Opens a table window fed by the stream panel, using the plot panel's auto and tag options
    // and the checkbox state.
    FrameWithModel frame = new TableFrame("Streaming View ", this);
	new CustomStreamingFrameAdapter(frame, streamPanel,
	   StreamPlotViewPanel.getInstance().isAuto(),
	   StreamPlotViewPanel.getInstance().showTag(),
			streamPanel.streamingControlPanel.getMfCheckbox().isSelected());

	}

	@Override
	public void triggerStreamingPlotFrame(String selected_channel, boolean is_auto )
	{
		try {
     new SparseStreamingFrameAdapter(
     		new PlotFrame("Streaming Plot "), streamPanel, selected_channel, is_auto,
				   streamPanel.streamingControlPanel.getMfCheckbox().isSelected());
    } catch (Exception e) {
    	logger.severe("ERROR: failed to launch PLOTFRAME for channel " + selected_channel + "\n" + e);
    }
	}

	@Override
	public void triggerStreamingPeakPlotFrame(String selected_channel, boolean is_auto )
	{
		try {
		   PlotFrame plot_frame = new PlotFrame("Peak Streaming Plot ");
		   // The y axis label says Volts only when the plot panel is showing volts.
		   plot_frame.setPlotLabels("Peak Streaming Plot " ,"Channel", StreamPlotViewPanel.getInstance().showVolts()? "Peak Amplitude [Volts]": "Peak Amplitude");
		   plot_frame.setPeakPlot();
		   new SparsePeakStreamingFrameAdapter(
		   		plot_frame, streamPanel, selected_channel, is_auto,
			streamPanel.streamingControlPanel.getMfCheckbox().isSelected());
		   } catch (Exception e) {
		   	logger.severe("ERROR: failed to launch PLOTFRAME for channel " + selected_channel + "\n" + e);
		   }
	}

	@Override
	public void triggerStreamingMonitor(MonitorFrame frame)
	{
		try {
		   // The monitor is attached to the stream panel before it is shown; any failure is only
		   // logged.
		   frame.setParent(streamPanel);
		   frame.setVisible(true);
	    } catch (Exception e) {
		   logger.info("ERROR: failed to launch " + frame.getTitle() + "\n" + e);
	    }
	}

	void disableTabFor(Component component) {
		mainTabControl.setEnabledAt(mainTabControl.indexOfComponent(component), false);
	}
	void enableTabFor(Component component) {
		// A blacklisted component's tab is never enabled, whatever the other rules say.
		if (!rm.isBlacklisted(component)){
			mainTabControl.setEnabledAt(mainTabControl.indexOfComponent(component), true);
		}
	}

	/**
	 * Connect is always available. Configure needs a connection, Control and View Live a commit,
	 * and View After a STOP state with samples reported. View Live is not offered on ACQ16
	 * systems.
	 */
	void configureTabs() {
		if (!getDt100().isConnected()){
			// Disconnected: every tab is disabled, then Connect is enabled again.
			for (int itab = mainTabControl.getTabCount()-1; itab >= 0; --itab){
				mainTabControl.setEnabledAt(itab, false);
			}
			enableTabFor(connectForm.getPanel());
		}
		else {
			enableTabFor(connectForm.getPanel());
			enableTabFor(configPanel);
			if (commitButtonPressed){
				enableTabFor(controlPanel.getPanel());
			} else {
				disableTabFor(controlPanel.getPanel());
			}
			/* view tab only once a capture has stopped with samples available */
			if (controlPanel.getStateLabel().getText().contains("STOP") && numSamplesCallbackHasRun &&
				actual_samples!=null && actual_samples.getTotalSamples().intValue() > 0){
				enableTabFor(viewPanel.getMainPanel());
			}
			if (commitButtonPressed && !getDt100().isAcq16System()){
				enableTabFor(streamPanel);
			}

			rm.setEnabled(connectForm.getShutdownButton(), true);
		}
	}

	String getSep() {
		return File.separator;
	}

	void saveData(File saveRoot)
	{
		getDt100().clearTableModel();
		getDt100().clearChannelData();
		// A directory is used as given; a file name uses its parent.
		File rootDir = new File(saveRoot.isDirectory()? saveRoot.getPath(): saveRoot.getParent());

		try {
			// An unwritable folder only produces a message; the save still goes ahead.
			if (!rootDir.canWrite()){
				setStatusMessage("ERROR: not writeble: " + saveRoot);
			}
			// Sequence mode inserts a subfolder, e.g. /data/run.dat with sequence 0007 becomes
			// /data/0007/run.dat.
			if (ViewPanel.getInstance().isSequence()) {
				String subdir = ViewPanel.getInstance().getSequence();

				File newDir = new File(rootDir.getPath(), subdir);
				if (newDir.exists()){
					int reply = JOptionPane.showConfirmDialog(this,
						"Selected sequence directory\n\"" + newDir + "\"\n" +
						"already exists - do you want to overwrite it?",
						"dt100rc - Exit-dialog",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
					// The Yes answer has the same value as OK_OPTION, so only Yes overwrites an
					// existing folder.
					if (reply != JOptionPane.OK_OPTION) return;
				} else {
					boolean ok = newDir.mkdirs();
					if (!ok){
						setStatusMessage("ERROR: failed to creat <seqnum> dirs: " +
								ViewPanel.getInstance().getSequence());
						return;
					}
				}
				saveRoot = new File(newDir, saveRoot.getName());
			}
		} catch (Exception e) {
			setStatusMessage("Failed to save to file " + e);
			return;
		}

		// A directory root gets a trailing separator, e.g. /data becomes /data/, so the saved
		// names go inside it.
		String path = saveRoot.getPath();
		if (saveRoot.isDirectory()){
			path += File.separator;
		}
		// The save runs as an upload of the save range; the stored batch job runs once it
		// completes.
		fetchData(new DefaultUploadController(saveDataSetForm.getDataSet(), path) {
			public void onUploadComplete() {
				super.onUploadComplete();
			onStoredBatchJob.run();
			}
		});

		setStatusMessage("Save data to " + saveRoot.getPath());
	}

	void hookStreamingControl() {
	        // Needs paths.saveDataFile set; its folder is shown as the streaming root.
	        streamPanel.streamingControlPanel.getRootDirectory().setText(paths.saveDataFile.getParent());
		// Each approved chooser selection also updates the streaming root and the streaming
		// save_file.
		saveDataFileDialog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File selected = saveDataFileDialog.getSelectedFile();
				if (selected != null) {
					streamPanel.streamingControlPanel.getRootDirectory().setText(
					        selected.getParent());
					streamPanel.streamingControlPanel.save_file = selected.getAbsolutePath();

				}
			}
		});
		streamPanel.streamingControlPanel.getSetRootButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveDataAsAction();
			}
		});
	}
    private void saveDataAsAction() {
		try {
			// The chooser opens in the current save file's folder. An approved choice becomes the
			// new save file and is saved at once.
			saveDataFileDialog.setCurrentDirectory(paths.saveDataFile.getParentFile());

			if (saveDataFileDialog.showSaveDialog(this) == JFileChooser.APPROVE_OPTION){
				paths.saveDataFile = saveDataFileDialog.getSelectedFile();
				saveData(paths.saveDataFile);
			}
		} catch (Exception e) {
			logger.severe("saveAsButton exception " + e);
		}
     }

	class ViewAllAction extends AbstractAction {
		public ViewAllAction() {
			super("View All");
		}
		public void actionPerformed(ActionEvent event) {
			// Expands and selects the whole view tree.
			selectAll(viewTree);
		}
	}
	/**
	 * Does the grunt work for the config Tree popup
	 * Shows options depending on whether the user has selected board(s) or channels
	 */
	JPopupMenu initConfigTreeMenu() {
		CountsSelectedBoards board_counter = new CountsSelectedBoards();
		CountsSelectedChannels channel_counter = new CountsSelectedChannels();

		actOnSelectedBoards(configPanel.getConfigTree(), board_counter);
		actOnSelectedChannels(configPanel.getConfigTree(), channel_counter);

		logger.info("board count " + board_counter.getCount());
		logger.info("channel count " + channel_counter.getCount());

		// Boards only give the board menu, and channels with at most one board give the mask menu.
		// Two boards plus channels, or an empty selection, return null.
		if (board_counter.getCount() != 0 && channel_counter.getCount() == 0){
			JPopupMenu boardOptionsMenu =
					new JPopupMenu(board_counter.getCount() == 1? "Act on board": "Act on boards");

			if (board_counter.getCount() == 1){
				boardOptionsMenu.add(new MakesFirstOneMasterAction());
			}
			boardOptionsMenu.add(new SlavesBoardsAction());
			boardOptionsMenu.add(new IsolatesBoardsAction());

			return boardOptionsMenu;
		} else if (board_counter.getCount() <= 1 && channel_counter.getCount() != 0){
			JPopupMenu channelOptionsMenu = new JPopupMenu("Act on channels");

			channelOptionsMenu.add(new MaskAction(this, true));
			channelOptionsMenu.add(new MaskAction(this, false));

			return channelOptionsMenu;
		}
        logger.info("WARNING: please select either boards or channels");
		return null;
	}

	JPopupMenu initViewTreeMenu() {
		JPopupMenu viewTreeMenu = new JPopupMenu("View Channels");

		viewTreeMenu.add(new ViewAllAction());
		return viewTreeMenu;
	}

	/**
	 * Set once in main, before onMainFrame runs.
	 */
	private static Dt100rc instance;

	public static Dt100rc getInstance()
	{
	        return instance;
	}

	public Dt100 getDt100()
	{
		// Always the Dt100 singleton; this class keeps no connection of its own.
		return Dt100.getInstance();
	}

	public class ViewActions
	{
	        /**
	         * Counts plots for window titles, e.g. "Data Plot <serial> 3".
	         */
	        int plot_inst;

		public void doPlotButtonAction() {
			doPlotButtonAction(null);
		}

		/**
		 * Clears old data, uploads the view range into RAM, then plots. The optional callback is
		 * queued on the event thread after the plot batch job.
		 */
		public void doPlotButtonAction(final Runnable callback) {



			getDt100().clearTableModel();
			getDt100().clearChannelData();

			fetchData(new DefaultUploadController(viewDataSetForm.getDataSet(), null) {
						public void onUploadComplete() {
							synchronized(plot_frame_monitor){
								// An open frame is reused only when overwrite is on; otherwise
								// each plot gets a new frame.
								if (plot_frame == null || !ViewPanel.getInstance().isOverwritePlot()){
									plot_frame  = new PlotFrame();
								}
							}

							boolean plot_volts = ViewPanel.getInstance().isVoltsPlot();
							AnalogPrams boardPrams = getDt100().getMaster().getAIPrams();
							String range_label = plot_volts? "Volts": "count";

							try {

								StringBuffer title = new StringBuffer("Data Plot ").
									append(ViewPanel.getInstance().getSerialNumString()).append(" ").
									append(String.valueOf(++plot_inst));
								plot_frame.setTitle(title.toString());
                                plot_frame.setPlotLabels("" /* no title */, "time", range_label);
                                // Full-scale limits come from the master board's analog
                                // parameters, in volts or raw counts to match the plot.
                                plot_frame.setFullScale(ViewPanel.getInstance().isFullScalePlot(),
		                            plot_volts?(double)boardPrams.getVmin():boardPrams.getRawMin(),
                                    plot_volts?(double)boardPrams.getVmax():boardPrams.getRawMax());

                                plot_frame.setModel(getTableModel(MODEL_NO_INDEX));
								plot_frame.setParent(viewPanel.getMainPanel());
								plot_frame.setVisible(true);
								// Closing the current plot window clears the shared reference, so
								// the next plot creates a fresh frame.
								plot_frame.addWindowListener(new WindowAdapter() {
									public void windowClosing(WindowEvent e) {
										synchronized(plot_frame_monitor){
											if (plot_frame == e.getWindow()){
												plot_frame = null;
											}
										}
									}
								});
							} catch(Exception pe) {
								logger.severe("Plot failed with exception "+pe);
								pe.printStackTrace();
							}


					super.onUploadComplete();
					onPlotBatchJob.run();
					if (callback != null){
						EventQueue.invokeLater(callback);
					}
				}
			});
		}

		public void doSaveRangeButtonAction() {
			saveDataSetForm.setParent(viewPanel.getMainPanel());
			saveDataSetForm.setVisible(true);
		}

		public void doViewRangeButtonAction() {

	   		viewDataSetForm.setParent(viewPanel.getMainPanel());
	   		// The limit is built from the latest total sample count.
	   		viewDataSetForm.setMaxLimit(new DataSetDef(
				actual_samples.getTotalSamples().intValue(), actual_samples.getTotalSamples().intValue(), 9999));
			viewDataSetForm.setVisible(true);
		}

		public void doViewButtonAction() {
			getDt100().clearTableModel();
			getDt100().clearChannelData();

			// The table is built only after the view-range upload completes, with an index column.
			fetchData(new DefaultUploadController(viewDataSetForm.getDataSet(), null) {
				public void onUploadComplete() {
					TableFrame tableFrame = new TableFrame("Data Table", Dt100rc.this);
					tableFrame.setModel(getTableModel(MODEL_WITH_INDEX));
					tableFrame.setVisible(true);
					tableFrame.setParent(viewPanel.getMainPanel());
					super.onUploadComplete();
				}
			});


		}

		private void showDcStats()
		{
			TableFrame tableFrame = new TableFrame("DC Stats Table", Dt100rc.this);
			tableFrame.setModel(getDt100().getDcStatsTableModel());
			tableFrame.setVisible(true);
			tableFrame.setParent(viewPanel.getMainPanel());
		}
		public void doGetDcStatsAction() {
		   			logger.info("doGetDcStatsAction()");
            // Rows already loaded give stats at once; otherwise the whole tree is selected when
            // needed and the view range is uploaded first.
            if (getDt100().getTableModel(MODEL_NO_INDEX).getRowCount() > 0){
            		showDcStats();
            }
            else {
                try {
                    // With no anchor selection the path is null, the exception is caught, and
                    // everything is selected instead.
                    if (viewTree.getAnchorSelectionPath().getPathCount() < 1) {
		  		    	selectAll(viewTree);
                    }
                } catch (NullPointerException npe) {
                	selectAll(viewTree);
                }
                fetchData(new DefaultUploadController(viewDataSetForm.getDataSet(), null) {
                    public void onUploadComplete() {
                        showDcStats();
                        super.onUploadComplete();
                    }
                });
            }
		}

		public void doSaveAsButtonAction() {
			saveDataAsAction();
		}

		public void doSaveButtonAction() {
			// With no earlier save file, Save falls back to Save As.
			if (paths.saveDataFile == null){
				saveDataAsAction();
			} else {
				saveData(paths.saveDataFile);
			}
		}

		public void doSequenceCheckboxAction() {
			try {
				// The sequence number field is editable only while save-in-sequence is ticked.
				ViewPanel.getInstance().getSequenceNumber().setEnabled(
					ViewPanel.getInstance().getSaveInSequenceCheckBox().isSelected());
			} catch(Exception e){
				logger.severe("Exception " + e);
			}
		}

		public void doVoltsRangeAction() {
			TableFrame tableFrame = new TableFrame("Input Voltage Calibration", Dt100rc.this);
			// Shows the calibration table with an index column; no upload is needed.
			tableFrame.setModel(getDt100().getVoltsRangeTableModel(MODEL_WITH_INDEX));
			tableFrame.setVisible(true);
			tableFrame.setParent(viewPanel.getMainPanel());
		}

	}
}
