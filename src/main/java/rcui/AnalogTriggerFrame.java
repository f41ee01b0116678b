/*
 * A window showing the analog trigger table. On commit, it builds a queue of device transactions:
 * first clear all thresholds, then one transaction for each channel whose trigger is enabled, then
 * select the FAST_MULTI detector. It sends these to the Dt100 master one at a time. initModel must
 * run before a commit, because the setter reads its channels from the table model.
 */
package rcui;

import com.symantec.itools.awt.GridBagConstraintsD;

import dt100.Channel;
import dt100.Dt100;
import dt100.ResultCallback;
import dt100.SetTransaction;
import dt100.Transaction;

import talnerix.FrameWithModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class AnalogTriggerFrame extends FrameWithModel {

	
	AnalogTriggerTableModel analogTriggerTableModel;
	
	public AnalogTriggerFrame()
	{
		//{{INIT_CONTROLS
		getContentPane().setLayout(new BorderLayout(0,0));
		// This size is the client area; addNotify later grows the frame by the insets and the menu
		// bar height.
		setSize(405,305);
		setVisible(false);
		atrigPanel.setLayout(new GridBagLayout());
		getContentPane().add(BorderLayout.CENTER, atrigPanel);
		atrigPanel.setBounds(0,0,666,415);
		JScrollPane6.setOpaque(true);
		atrigPanel.add(JScrollPane6, new GridBagConstraintsD(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(0,0,0,0), 213,12));
		JScrollPane6.setBounds(0,0,666,415);
		JScrollPane6.getViewport().add(atrigTable);
		atrigTable.setBounds(0,0,663,0);
		//}}
	}
	
	public AnalogTriggerFrame(String sTitle)
	{
		this();
		setTitle(sTitle);
	}
	
	public void setVisible(boolean b)
	{
		if(b)
		{
			// Each time the frame is shown, it is moved back to 50,50.
			setLocation(50, 50);
		}
		super.setVisible(b);
	}
	
	public static void main(String args[])
	{
		(new AnalogTriggerFrame()).setVisible(true);
	}
	
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		
		super.addNotify();
		
		// This flag makes the size adjustment happen only once, even if addNotify runs again.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		
		// Adjust size of frame according to the insets and menu bar
		Insets insets = getInsets();
		javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null)
			menuBarHeight = menuBar.getPreferredSize().height;
		// For example, 405x305 with left and right insets of 4, a top inset of 30, a bottom inset
		// of 4 and no menu bar becomes 413x339.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
	}
	
	// Used by addNotify
	boolean frameSizeAdjusted = false;
	

	//{{DECLARE_CONTROLS
	javax.swing.JPanel atrigPanel = new javax.swing.JPanel();
	javax.swing.JScrollPane JScrollPane6 = new javax.swing.JScrollPane();
	JTable atrigTable = new javax.swing.JTable();
	//}}

	public void initModel() {
		this.analogTriggerTableModel = new AnalogTriggerTableModel();
		this.analogTriggerTableModel.setTable(atrigTable);
	}

	/**
	 * a TransactionList Runnable that :
	 *  - clears all Analog Triggers
	 *  - updates MinMax for all enabled Analog Triggers.
	 */
	class ChannelThresholdSetter extends ResultCallback {
		/**
		 * The order of this list is the order in which the transactions are sent.
		 */
		ArrayList commands = new ArrayList();
		Iterator command_it;
		
		private void addTransaction(Transaction t) {
			// Each transaction is registered with this object as its callback.
			t.setCallback(this);
			commands.add(t);
		}
		public ChannelThresholdSetter() {
			Channel c;
			Iterator it = analogTriggerTableModel.getChannels();
			
			addTransaction(SetTransaction.clearAnalogThresholds());
			
			while(it.hasNext()) {
				c = (Channel)it.next();
				// A disabled trigger adds no transaction, so its threshold stays cleared by the
				// first command.
				if (c.getAnalogTrigger().isEnabled()) // only set if enabled
					addTransaction(c.getAnalogTrigger().newTransaction(c));
			}
			addTransaction(SetTransaction.selectThresholdDetector("FAST_MULTI"));
			// The iterator is taken only after the list is complete; adding to the list after this
			// point would make the ArrayList iterator fail-fast on the next call.
			command_it = commands.iterator();
		}
		
		public void run() {
			// Each call sends at most one command, and once the queue is empty run does nothing.
			if (command_it.hasNext())
				Dt100.getInstance().execMasterTransaction((Transaction)command_it.next());
		}
	}
	
	protected void onCommit() {
		// A new setter is built for each commit, so it reads the channels currently in the table;
		// this first run sends only the clear.
		new ChannelThresholdSetter().run();
	}
}
