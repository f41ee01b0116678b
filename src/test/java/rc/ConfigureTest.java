/*
 * Builds a setup through the Configure tree's right-click menu, commits it, and checks the board
 * roles, the active-channel count and the channel mask the device received. It then checks that
 * Default restores board 1 as master with every channel. act selects nodes and fires the popup,
 * commit waits for the status and the mask, and bits builds the expected mask string.
 */
package rc;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import rcui.ChannelModel;

/** Configure: the tree of boards and channels, its right-click actions, Commit and Default. */
public class ConfigureTest extends MainWindowCase {
	JTree tree;

	public ConfigureTest() throws Exception {
	}

	/**
	 * Indexes are 1-based in the calls and 0-based in the tree; channel 0 gives the board node
	 * itself.
	 */
	static DefaultMutableTreeNode node(int board, int channel) {
		DefaultMutableTreeNode b = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) ChannelModel.getInstance().getRoot()).getChildAt(board - 1);
		return channel == 0 ? b : (DefaultMutableTreeNode) b.getChildAt(channel - 1);
	}

	/** selects the nodes board*1000+channel (0: the board), right-clicks and chooses item of the popup */
	void act(final String item, final int... ids) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				TreePath[] paths = new TreePath[ids.length];
				for (int i = 0; i < ids.length; ++i) {
					// An id of 2000 selects board 2, and 1001 selects board 1's first child.
					paths[i] = new TreePath(node(ids[i] / 1000, ids[i] % 1000).getPath());
				}
				tree.setSelectionPaths(paths);
				// A right-button press with the popup trigger set, dispatched directly so the
				// tree's listener opens the menu within this same runnable.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
				JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				MenuSelectionManager.defaultManager().clearSelectedPath();
				find(menu, JMenuItem.class, item).doClick();
			}
		});
	}

	void commit(final int active, final String mask) throws Exception {
		click(w.configPanel.getCommitButton());
		waitForStatus("Number of active channels " + active);
		waitFor("mask " + mask, new Callable<Boolean>() {
			public Boolean call() {
				return mask.equals(device.getChannelMask());
			}
		});
	}

	static String bits(int masked, int active) {
		// Zeros for masked, then ones for active: bits(32, 112) is 32 zeros followed by 112 ones,
		// 144 characters in all. A count of 0 gives an empty part.
		return new String(new char[masked]).replace('\0', '0') + new String(new char[active]).replace('\0', '1');
	}

	@Test
	public void configuresBoardsAndChannels() throws Exception {
		w = start("--nologo");
		tree = w.configPanel.getConfigTree();
		connect();
		onEdt(new Runnable() {
			public void run() {
				w.mainTabControl.setSelectedComponent(w.configPanel);
			}
		});
		click(w.configPanel.getCommitButton());
		// Commit with no master opens this dialog, and the Control tab stays disabled.
		answer("Please select a master board from the tree", "OK");
		assertFalse(tabEnabled(w.controlPanel.getPanel()));

		act("make master", 1000);
		act("slave boards", 2000, 3000);
		act("isolate boards", 3000);
		act("mask", 1001);
		onEdt(new Runnable() {
			public void run() {
				assertEquals("B1.CH32 masked", ((JLabel) tree.getCellRenderer()
						.getTreeCellRendererComponent(tree, node(1, 32), false, false, true, 0, false)).getText());
			}
		});
		// 80 active channels are expected in the status, while the mask is 32 zeros then 112 ones.
		commit(64 + 16, bits(32, 64 + 16 + 32));
		assertEquals("MASTER", device.getRole(1));
		assertEquals("SLAVE", device.getRole(2));
		assertEquals("ISOLATED", device.getRole(3));
		assertTrue(tabEnabled(w.controlPanel.getPanel()));
		assertTrue(tabEnabled(w.streamPanel));

		act("enable", 1001);
		commit(96 + 16, bits(0, 96 + 16 + 32));
		act("make master", 2000);
		click(w.configPanel.getDefaultButton());
		waitFor("default: board 1 master, committed", new Callable<Boolean>() {
			public Boolean call() {
				List<String> r = device.received();
				int master = r.lastIndexOf("setMaster 1");
				// Passes when the last setMaster 1 follows the first setMaster 2 and the Default
				// mask of 144 ones follows that; with no mask line, lastIndexOf gives -1 and the
				// wait goes on.
				return r.lastIndexOf("setChannelMask " + bits(0, 144)) > master && master > r.indexOf("setMaster 2");
			}
		});
	}
}
