package rcui;

import javax.swing.tree.DefaultTreeCellRenderer;

/** Cell renderer of the config tree. */
public class ChannelTreeCellRenderer extends DefaultTreeCellRenderer {
}
