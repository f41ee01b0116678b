/*
 * A Swing action, labelled "mask" or "enable", that passes each channel selected in the config
 * tree to the ChannelMaskActor for that channel's board, using this action's mask flag.
 */
package rc;

import dt100.Channel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import rcui.ActsOnChannel;
import rcui.ConfigPanel;

class MaskAction extends AbstractAction implements ActsOnChannel {
	
	final boolean mask;
	private Dt100rc dt100rc;

	protected MaskAction(Dt100rc dt100rc, boolean _mask) {
		super(_mask? "mask": "enable");
		this.dt100rc = dt100rc;
		this.mask = _mask;			
	}
		
	public void actionPerformed(ActionEvent e) {
		dt100rc.actOnSelectedChannels(ConfigPanel.getInstance().getConfigTree(), this);
	}

	public void exec(Channel c, DefaultTreeModel m, TreeNode tn) {
		// One actor is looked up for each board and flag pair, and the tree model and node are
		// passed on unchanged.
		ChannelMaskActor.instance(c.board(), mask).exec(c,  m,  tn);
	}

	public void reportChannelActorDone() {
	}
}
