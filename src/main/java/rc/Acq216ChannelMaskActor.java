/*
 * Masks ACQ216 channels in groups of four. Masking a group also masks every higher channel up to
 * index 15; unmasking frees only that group, and only if the channel below it is unmasked.
 * Channels 1 to 4 can never be masked.
 */
package rc;

import dt100.Channel;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class Acq216ChannelMaskActor extends ChannelMaskActor {
	public Acq216ChannelMaskActor(boolean mask) {
		super(mask);
	}
	public void exec(Channel channel, DefaultTreeModel model, TreeNode node) {
		int block = (channel.channel()-1)/4;
		// Channels 1 to 4 form block 0; they are rejected with a status flash and nothing changes.
		if (block == 0){
			Dt100rc.getInstance().flasher.flash(
					"ACQ216: cannot mask ch01-04");
			return;
		}
		int c1 = block*4;		
		int affix = node.getParent().getIndex(node) - (channel.channel()-1)%4;
		
		int[] affected = new int[16];
		
		// Example: unmasking channel 9 (block 2, c1 8) is refused while board channel 7 is masked,
		// so groups are freed from the lowest upward.
		if (!mask && channel.board().getChannel(c1-1).isMasked()){
			Dt100rc.getInstance().flasher.flash(
					"ACQ216: cannot unmask higher order channels");
			return;
		}
		
		
		if (mask){
			
			for (int c = 0; c+c1 < 16 /* NCHAN*/; ++c){
				affected[c] = affix + c;
				channel.board().getChannel(c+c1).setMasked(true);
			}
		}else{
			for (int c = 0; c < 4; ++c){
				affected[c] = affix + c;
				channel.board().getChannel(c+c1).setMasked(false);
			}
		}
					
		model.nodesChanged(node.getParent(), affected);
	}
}
