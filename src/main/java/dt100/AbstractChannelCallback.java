/*
 * Base for result callbacks bound to one channel; subclasses read that channel through the
 * protected field when they run.
 */
package dt100;

/**
 * Callback tied to one channel, eg upload progress.
 */
public abstract class AbstractChannelCallback extends ResultCallback {

	protected Channel channel;

	protected AbstractChannelCallback(Channel channel) {
		this.channel = channel;
	}
}
