/*
 * Table model showing only the selected channels of another stream model, translating each visible
 * column to the peer's column for that channel.
 */
package dt100;

import javax.swing.table.AbstractTableModel;

class SparseStreamDataModel extends StreamDataModel {

    AbstractTableModel peer;
    SparseChannelDef scd;

    /**
     * map a model column to the peer column
     */
    public int peerCol(int model_col) {
        // Channel numbers start at 1 and peer columns at 0; e.g. with channels "3,5", model column
        // 1 maps to peer column 4.
        return scd.getChannelLut()[model_col] - 1;
    }

    /**
     * fabric a model from a peer.
     *
     */
    public SparseStreamDataModel(SparseChannelDef scd, StreamDataModel model) {
        super(model);
        peer = model;
        this.scd = scd;
    }

    @Override
    public int getColumnCount() {
        return scd.getNumberOfChannels();
    }

    @Override
    public Class getColumnClass(int col) {
        return peer.getColumnClass(peerCol(col));
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return peer.getValueAt(rowIndex, peerCol(columnIndex));
    }

    @Override
    public String getColumnName(int columnIndex) {
        return peer.getColumnName(peerCol(columnIndex));
    }
}
