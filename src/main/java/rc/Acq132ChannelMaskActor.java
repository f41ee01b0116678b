/*
 * Masks or unmasks an ACQ132 channel and refreshes all 32 sibling tree nodes, optionally masking
 * the whole board first.
 */
package rc;

import dt100.Channel;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class Acq132ChannelMaskActor extends Acq196ChannelMaskActor {
	public Acq132ChannelMaskActor(boolean mask) {
		super(mask);
	}

	public void exec(Channel channel, DefaultTreeModel model, TreeNode node) {
		int[] affected = new int[32];
		int affix = node.getParent().getIndex(node);
		
		affix = 0;	// affect ALL nodes
		
		// When unmasking with the shared mask_channels_not_in_group flag set, board channels 0 to
		// 31 are all masked first, so only the selected channel ends up unmasked.
		if (!mask && mask_channels_not_in_group){
			/* UNMASK: first mask all channels on this board, then unmask the selected one */
			for (int c = 0; c < 32; ++c){
				channel.board().getChannel(c).setMasked(true);
			}
		}
		// Indices 0 to 31 of the parent's children are refreshed, since the pre-masking can change
		// any of them.
		for (int c = 0; c < 32; ++c){
			affected[c] = affix + c;						
		}	
			
		channel.setMasked(mask);						
		model.nodesChanged(node.getParent(), affected);
	}
	
	
}
