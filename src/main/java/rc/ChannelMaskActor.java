/*
 * Base channel mask action plus a factory that picks a board-specific variant from the board's
 * model string.
 */
package rc;

import dt100.Board;
import dt100.Channel;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import rcui.AbstractActsOnChannel;
import rcui.ActsOnChannel;

public class ChannelMaskActor extends AbstractActsOnChannel {
	protected boolean mask;
	
	/**
	 * Shared by all actors; the ACQ132 variant reads it when unmasking.
	 */
	public static boolean mask_channels_not_in_group; 
		
	protected ChannelMaskActor(boolean mask) {
		this.mask = mask;
	}
	
	/**
	 * Changes just this channel and refreshes its own node.
	 */
	public void exec(Channel channel, DefaultTreeModel model, TreeNode node) {
		channel.setMasked(mask);
		model.nodeChanged(node);
	}
	
	public static ActsOnChannel instance(Board board, boolean mask){
		// Matched by substring in this order, so a model string holding several keys gets the
		// first match; any other board gets the single-channel base actor.
		if (board.getModel().contains("acq196")){
			return new Acq196ChannelMaskActor(mask);
		}else if (board.getModel().contains("acq216")){
			return new Acq216ChannelMaskActor(mask);
		}else if (board.getModel().contains("acq132")){
			return new Acq132ChannelMaskActor(mask);
		}else{
			return new ChannelMaskActor(mask);
		}
	}
}
