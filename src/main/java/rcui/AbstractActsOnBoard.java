/*
 * A base class for board actors that need no completion hook.
 */
package rcui;

public abstract class AbstractActsOnBoard implements ActsOnBoard {
	public void reportBoardActorDone() {
	}
}
