/*
 * Counts every channel visit with no de-duplication, so a channel visited twice is counted twice.
 */
package rcui;

import dt100.Channel;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class CountsSelectedChannels extends AbstractActsOnChannel {

    int nchannels;    


    public CountsSelectedChannels() {

    }

    public void exec(Channel channel, DefaultTreeModel model, TreeNode node) {
        ++nchannels;
    }

    public int getCount() {
        return nchannels;
    }

}
