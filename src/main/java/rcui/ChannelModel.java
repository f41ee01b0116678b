package rcui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import dt100.Dt100;

/** Tree model of boards and channels, shared by the config tree and the upload tree. */
public class ChannelModel extends DefaultTreeModel {
	private static ChannelModel instance = new ChannelModel();

	private ChannelModel() {
		super(new DefaultMutableTreeNode());
	}

	public static ChannelModel getInstance() {
		return instance;
	}

	public void onConfigChange(Dt100 dt100) {
	}
}
