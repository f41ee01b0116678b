/*
 * One shared tree model. onConfigChange rebuilds it from a Dt100 and tells the views.
 */
package rcui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import dt100.Board;
import dt100.Dt100;

/** Tree model of boards and channels, shared by the config tree and the upload tree. */
public class ChannelModel extends DefaultTreeModel {
	private static ChannelModel instance = new ChannelModel();

	private ChannelModel() {
		super(new DefaultMutableTreeNode("dt100"));
	}

	public static ChannelModel getInstance() {
		return instance;
	}

	/** rebuilds the tree: root (host name), a node per board (user object Board), under it a node per channel (user object Channel) */
	public void onConfigChange(Dt100 dt100) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		root.removeAllChildren();
		// With no hostname, the root keeps its previous label, "dt100" at first.
		if (dt100.getHostname() != null) {
			root.setUserObject(dt100.getHostname());
		}
		for (Board board : dt100.getBoards()) {
			DefaultMutableTreeNode boardNode = new DefaultMutableTreeNode(board);
			for (int ic = 0; ic != board.getNumChannels(); ++ic) {
				// false disallows children, so each channel is a leaf.
				boardNode.add(new DefaultMutableTreeNode(board.getChannel(ic), false));
			}
			root.add(boardNode);
		}
		// reload tells the views that the whole structure under the root changed.
		reload();
	}
}
