/*
 * Window for driving a signal generator over a text connection on a separate port. The constructor
 * builds an anonymous FungenForm that connects to the host part of the name on signGenPort. That
 * form then posts each committed command as a SignalGeneratorTransaction and posts "quit" on
 * cancel or window close. Each transaction writes its command and reads reply lines until one has
 * a plausible length, logs it, and runs any callback on the Swing event thread.
 */
package rcui;

import dt100.Connection;
import dt100.DtacqException;
import dt100.Transaction;

import solraria.ReadWriteStream;

import talnerix.FrameWithModel;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class SignalGeneratorFrame extends FrameWithModel {



    /**
     * Read from system property dt100rc.signGenPort, default 53505; it is parsed with
     * Integer.parseInt when the form is built, so a non-numeric value throws NumberFormatException
     * there.
     */
    public String signGenPort = System.getProperty("dt100rc.signGenPort", "53505");    // telnet shelf port
    String hostname;

    public class SignalGeneratorTransaction extends Transaction {

        Logger logger = Logger.getLogger(Transaction.class.getName());

        final String command;
        /**
         * matches() needs the whole line to equal the pattern, so a reply with extra text around
         * "ERR" is only logged.
         */
        private final Pattern ack_pat = Pattern.compile("OK");
        private final Pattern nack_pat = Pattern.compile("ERR");


        public SignalGeneratorTransaction(String command) {
            // The command is kept in its own field and returned by onEncode, not passed to the
            // superclass.
            super("");
            this.command = command;
        }

        @Override
        protected String onEncode() {
            System.out.println("onEncode: " + command);
            return command;
        }

        @Override
        public void decode(ReadWriteStream rws) throws DtacqException, IOException {
            // Only a line of 3 to 250 characters ends the loop; shorter or longer lines are logged
            // and skipped.
            String response = "";
            try {
                // skip lines that are too short or too long to be a reply
                do {
                    // End of stream fails this transaction.
                    if ((response = rws.readLine()) == null) {
                        logger.severe("ERROR: null response from rws");
                        throw new IOException("connection closed by remote");
                    }

                    commandlog.info(id + ".RX:[" + response.length() + "] " + response);
                } while (response.length() <= 2 || response.length() > 250);

                // An ERR reply returns normally without throwing, so the caller sees no failure;
                // the finally block still runs the callback.
                if (nack_pat.matcher(response).matches()) {
                    commandlog.info("ERROR return");
                    return;
                } else if (ack_pat.matcher(response).matches()) {
                    commandlog.info("OK return");
                }

            }catch (IOException e){
                System.err.println("Transaction.decode() Hit exception " + e);
                e.printStackTrace();
                throw(e);
            }finally {
                // Runs for every outcome, including the IOException path, and queues the callback
                // on the Swing event thread.
                if (callback != null){
                    EventQueue.invokeLater(callback);
                }
            }
        }
    }

    public SignalGeneratorFrame(String title, String _hostname) {

        hostname = _hostname;
        setTitle(title);

        FungenForm fungenController;
        try {
            fungenController = new FungenForm() {
            Connection connection;

            {
                System.err.println(
                        "Create new connection to " + hostname + ":" + signGenPort);
                // Only the part before the first colon is used as the host, for example "host:1"
                // becomes "host"; the port always comes from signGenPort.
                connection = new Connection(hostname.split(":")[0], Integer.parseInt(signGenPort));
                connection.signon = false;
                connection.post(new SignalGeneratorTransaction(""));
                // Closing the window posts "quit" on the same connection.
                addWindowListener( new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        connection.post(new SignalGeneratorTransaction("quit"));
                    }
                });
            }
            @Override
            protected void commitAction(String command) {
                connection.post(new SignalGeneratorTransaction(command));
                System.out.print(command);
            }

            @Override
            protected void cancel() {
                connection.post(new SignalGeneratorTransaction("quit"));
                setVisible(false);
                dispose();
            }
        };
        }catch (java.io.IOException e) {
            e.printStackTrace();
            return;
        }
        // The frame takes the form's panel, sizes to it with pack() and shows itself, so callers
        // need not call setVisible.
        setContentPane(fungenController.getMainPanel());

        pack();
        setVisible(true);
    }

    /**
     * Sets only the title: no connection is made and no content is added.
     */
    public SignalGeneratorFrame(String sTitle) {

        setTitle(sTitle);
    }

    static public void main(String args[]) {
        new SignalGeneratorFrame("Signal Generator Frame", "acq196_001");
    }
}
