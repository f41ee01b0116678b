/*
 * Collects the distinct boards visited during a tree walk into a fixed 20-slot array, in
 * first-visit order, so that they can be counted and returned.
 */
package rcui;

import dt100.Board;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class CountsSelectedBoards extends AbstractActsOnBoard {
    final int maxboards = 20;
    /**
     * Filled from the front, so the first null marks the end. Once all 20 slots are filled,
     * further boards are dropped silently.
     */
    Board[] boards = new Board[maxboards];
    public void exec(Board board, DefaultTreeModel model, TreeNode node) {
        for (int ib = 0; ib != maxboards; ++ib){
             if (boards[ib] == board){
                 break;
             }else if (boards[ib] == null){
                 boards[ib] = board;
                 break;
             }
        }
    }

    public int getCount() {
       int ib;
       for (ib = 0; ib != maxboards && boards[ib] != null; ++ib){
    	   
       }
       return ib;
    }

    /**
     * Returns the internal array itself, trailing nulls included; use getCount for the number of
     * valid entries.
     */
    public Board[] getSelectedBoards() {
    	return boards;
    }
}
