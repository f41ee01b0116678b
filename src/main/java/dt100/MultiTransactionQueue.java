/*
 * Transaction queue that keeps a pending list per stream beside the shared transactions list
 * inherited from TransactionQueue. Postings wait there until get finds transactions empty; then
 * one transaction from each non-empty stream moves across, in stream order. With the jump-to-front
 * policy only the newest posting of each stream moves and older ones are dropped; otherwise only
 * the oldest moves and the rest keep waiting.
 */
package dt100;

import java.util.ArrayList;

class MultiTransactionQueue extends TransactionQueue {

    ArrayList<ArrayList<Transaction>> postings;
    final boolean jump_to_front_policy;
    public static final boolean JUMP_TO_FRONT = true;
    public static final boolean ROUND_ROBIN = false;

    public MultiTransactionQueue(int num_streams, boolean jump_to_front_policy) {
        this.jump_to_front_policy = jump_to_front_policy;
        postings = new ArrayList<ArrayList<Transaction>>(num_streams);
        for (int stream = 0; stream != num_streams; ++stream) {
            postings.add(new ArrayList<Transaction>());
        }
    }

    @Override
    public boolean isEmpty() {
        // Pending stream postings make the queue non-empty even before any of them has moved into
        // transactions.
        if (!transactions.isEmpty()){
            return false;
        }
        for (ArrayList<Transaction>p : postings){
            if (!p.isEmpty()){
                return false;
            }            
        }
        return true;
    }

    @Override
    public Transaction get(int index) {
        if (transactions.isEmpty()){
            for (ArrayList<Transaction>p : postings){
                if (!p.isEmpty()){
                    Transaction t = p.remove(0);
                    if (jump_to_front_policy){
                        while(!p.isEmpty()){
                            t = p.remove(0);
                        }
                    }
                    transactions.add(t);
                }
            }
        }
        return transactions.get(index);
    }

    @Override
    public void remove(int index) {
        transactions.remove(index);
    }

    @Override
    public int size() {
        return transactions.size();
    }

    @Override
    public void add(Transaction t) {
        transactions.add(t);
    }

    /**
     * stream must be below the num_streams given to the constructor, or ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public void add(Transaction t, int stream) {
        postings.get(stream).add(t);
    }
}
