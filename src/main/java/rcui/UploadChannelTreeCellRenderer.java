package rcui;

import javax.swing.tree.DefaultTreeCellRenderer;

/** Cell renderer of the upload tree. */
public class UploadChannelTreeCellRenderer extends DefaultTreeCellRenderer {
	public static void setRequestSamples(int samples) {
	}
}
