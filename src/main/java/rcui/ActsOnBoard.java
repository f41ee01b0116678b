/*
 * A callback applied to a board, along with the tree model and node it came from, plus a
 * completion report.
 */
package rcui;

import dt100.Board;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public interface ActsOnBoard {
	public void exec(Board b, DefaultTreeModel dm, TreeNode node);
	public void reportBoardActorDone();
}
