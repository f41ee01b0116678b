/*
 * Channels get a masked or active icon and suffix. Every other node keeps the default rendering.
 */
package rcui;

import images.Images;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import dt100.Channel;

/** Cell renderer of the config tree: boards as they name themselves, channels active or masked. */
public class ChannelTreeCellRenderer extends DefaultTreeCellRenderer {
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The super call sets colours, the default icon and text from the node's toString, and
		// only channels are then overridden.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		Object obj = ((DefaultMutableTreeNode) value).getUserObject();
		if (obj instanceof Channel) {
			Channel channel = (Channel) obj;
			setIcon(channel.isMasked() ? Images.nochannelIcon : Images.channelIcon);
			setText(channelText(channel));
		}
		return this;
	}

	protected String channelText(Channel channel) {
		// For example, a masked channel shows as its toString followed by " masked".
		return channel + (channel.isMasked() ? " masked" : " active");
	}
}
