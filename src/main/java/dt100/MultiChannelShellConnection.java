package dt100;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class MultiChannelShellConnection extends Connection {

    MultiTransactionQueue mtq;

    @Override
    protected void openChannel(String device) throws DtacqException, IOException {
        post(new OpenTransaction("shell", device));
    }

    private MultiChannelShellConnection(String host, MultiTransactionQueue mtq) throws DtacqException, IOException {
        super(host, "stream-key", mtq);
        this.mtq = mtq;
    }

    @Override
    protected void closeChannel() {

    }

    /**
     * The worker thread starts on the first post, and is not started again once ended. The
     * transaction goes onto its stream's own list, and notify wakes any waiter on this monitor.
     */
    public synchronized void post(Transaction transaction, int stream) {
        if (getState() == State.NEW) {
            start();
        }
        mtq.add(transaction, stream);
        notify();
    }
    private static ConcurrentHashMap<String, MultiChannelShellConnection> connections = new ConcurrentHashMap<String, MultiChannelShellConnection>();

    /**
     * lazy create that shares an existing object if the host is the same.
     *
     *
     */
    public static synchronized MultiChannelShellConnection createMultiChannelJumpToFrontConnection(String host,
                                                                                      int nchannels)
            throws DtacqException, IOException {
        // The key is the host alone, so nchannels only matters on the first call for a host. Later
        // calls get the existing connection and its queue size.
        if (connections.containsKey(host)) {
            return connections.get(host);
        } else {
            MultiChannelShellConnection sc =
                    new MultiChannelShellConnection(host, new MultiTransactionQueue(nchannels, MultiTransactionQueue.JUMP_TO_FRONT));
            connections.put(host, sc);
            return sc;
        }
    }
}
