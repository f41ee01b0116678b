/*
 * Applies a mask or unmask to the whole 32-channel group that holds the selected channel, and
 * refreshes the matching tree siblings.
 */
package rc;

import dt100.Channel;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class Acq196ChannelMaskActor extends ChannelMaskActor {
	public Acq196ChannelMaskActor(boolean mask) {
		super(mask);
	}
	public void exec(Channel channel, DefaultTreeModel model, TreeNode node) {
		int block = (channel.channel()-1)/32;
		int c1 = block*32;
		int[] affected = new int[32];
		// Channel numbers are 1-based, and affix is the node index of the group's first channel.
		// Example: channel 40 is block 1, offset 7, so board channels 32 to 63 change and nodes
		// from index minus 7 onward are refreshed.
		int affix = node.getParent().getIndex(node) - (channel.channel()-1)%32;
		
		for (int c = 0; c < 32; ++c){
			affected[c] = affix + c;
			channel.board().getChannel(c+c1).setMasked(mask);
						
		}	
			
		model.nodesChanged(node.getParent(), affected);
	}
}
