/*
 * Entries are appended at the end, so index 0 is always the oldest.
 */
package dt100;

import java.util.ArrayList;
import java.util.List;

/**
 * FIFO of transactions waiting on a Connection.
 */
public class TransactionQueue {

	protected List<Transaction> transactions = new ArrayList<Transaction>();

	public boolean isEmpty() {
		return transactions.isEmpty();
	}

	public Transaction get(int index) {
		return transactions.get(index);
	}

	public void remove(int index) {
		// Later entries shift down by one.
		transactions.remove(index);
	}

	public int size() {
		return transactions.size();
	}

	public void add(Transaction t) {
		transactions.add(t);
	}
}
