/*
 * A callback applied to one channel, along with the tree model and node it came from, plus a
 * completion report.
 */
package rcui;

import dt100.Channel;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public interface ActsOnChannel {
	public void exec(Channel c, DefaultTreeModel dm, TreeNode node);
	public void reportChannelActorDone();
}
