/*
 * A base class for channel actors that need no completion hook.
 */
package rcui;

public abstract class AbstractActsOnChannel implements ActsOnChannel {
	public void reportChannelActorDone() {		
	}
}
