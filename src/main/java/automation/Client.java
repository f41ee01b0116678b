/*
 * Builds a Swing window that drives remote Slave objects looked up in the RMI registry on
 * localhost, one per command-line argument. Each name gets two ControllerAction objects. One sits
 * behind a View-tab checkbox that shows or iconizes that slave's window. The other sits behind an
 * action-tab checkbox that picks it as a target for start, stop, exec and exit. MyRemoteActions
 * walks the selected controllers and hands each found slave to a SlaveVisitor. The window
 * location, stored exec commands and tile size are loaded from client.xml before the UI is built
 * and written back in the same order on exit.
 */
package automation;

import talnerix.DtacqFrame;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.EventHandler;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class Client {
    DtacqFrame frame;
    /**
     * Registry lookups in ControllerAction always use this value.
     */
    private final String HOST = "localhost";
    Point location;
    /**
     * Filled by the View tab; only these controllers get an action listener, so only they react to
     * clicks.
     */
    List<ControllerAction> viewControllers;
    /**
     * Filled by the action tab; their checkboxes only record which slaves the start, stop, exec
     * and exit commands reach.
     */
    List<ControllerAction> actionControllers;

    /**
     * Relative path, so it resolves against the working directory.
     */
    private final String state_file = "client.xml";

    /**
     * Reads in exactly the order write() stores: location, then the exec commands' own data, then
     * TILESIZE. When the file is missing, location stays null and TILESIZE keeps its default. A
     * failure partway keeps whatever was read before it.
     */
    public void read() {
        try (XMLDecoder d = new XMLDecoder(new BufferedInputStream
                    (new FileInputStream(state_file)))) {
            location = (Point) d.readObject();
            execCommands.read(d);
            TILESIZE = (String) d.readObject();
        } catch (FileNotFoundException e) {
            System.err.println("WARNING: failed to load state from " + state_file + " " + e);
        } catch (Exception e) {
            System.err.println("WARNING: failed to load state from " + state_file + " " + e);
        }
    }

    /**
     * Must keep the same order as read(). Only a missing or unopenable file is caught here.
     */
    public void write() {
        try {
            XMLEncoder e = new XMLEncoder(new BufferedOutputStream
                    (new FileOutputStream(state_file)));
            e.writeObject(location);
            execCommands.write((e));
            e.writeObject(TILESIZE);
            e.close();

        } catch (FileNotFoundException e) {
            System.err.println("WARNING: failed to save state to " + state_file + " " + e);
        }
    }

    /**
     * Pairs a checkbox's button model with the remote slave of the same name; slave stays null if
     * the lookup failed, so callers check it first.
     */
    class ControllerAction implements ActionListener {
        private Slave slave;
        private String text;
        ButtonModel model;

        public boolean isSelected() {
            return model.isSelected();
        }


        public void setSelected(boolean selected) {
            model.setSelected(selected);
        }

        /**
         * Does nothing when no slave was found; a remote failure is printed and otherwise ignored.
         */
        public void showSlave(boolean show) {
            if (getSlave() == null) return;
            try {
                if (show) {
                    getSlave().deiconize();
                } else {
                    getSlave().iconize();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Ctrl-click toggles only this slave's window. A plain click deselects and iconizes every
         * other selected view, so at most one window stays shown.
         */
        public void actionPerformed(ActionEvent e) {
            if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) {
                showSlave(model.isSelected());
            } else {
                // radio button effect
                for (ControllerAction cbm : viewControllers) {
                    if (cbm != this && cbm.isSelected()) {
                        cbm.model.setSelected(false);
                        cbm.showSlave(false);
                    }
                }

                showSlave(model.isSelected());

            }
        }

        public void stateChanged(ChangeEvent e) {
            showSlave(model.isSelected());
        }

        /**
         * Looks up "Slave.<USER>.<name>"; with USER unset and name "scope1" that is
         * "Slave.no-one.scope1". The sayHello reply is printed as a reachability check. Any
         * exception leaves slave null and the controller inert.
         */
        public ControllerAction(String name, ButtonModel model, boolean isVisible) {
            text = name;
            this.model = model;
            try {
                Registry registry = LocateRegistry.getRegistry(HOST);   //Get shared remote object
                String user = System.getenv("USER");
                if (user == null) user = "no-one";
                slave = (Slave) registry.lookup("Slave." + user + "." + name);
                String response = getSlave().sayHello();
                System.out.println("response: " + response);
                showSlave(isVisible);
            } catch (Exception e) {
                System.err.println("Client exception: " + e.toString());
                e.printStackTrace();
            }
        }

        public Slave getSlave() {
            return slave;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * State is written before the frame is disposed, and System.exit ends the JVM even if other
     * threads remain.
     */
    public void exitApplicationFinal() {
        write();
        frame.setVisible(false);
        frame.dispose();
        System.exit(0);
    }

    public class MyRemoteActions {
        /**
         * Runs only on selected action controllers whose slave was found. A RemoteException from
         * one slave is printed and the loop goes on to the rest.
         */
        private void execAll(SlaveVisitor visitor) {
            for (ControllerAction cbm : actionControllers) {
                if (cbm.isSelected() && cbm.getSlave() != null) {
                    try {
                        visitor.exec(cbm.getSlave());
                    } catch (RemoteException ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }

        /**
         * Same loop as execAll, but over the View-tab controllers; used only by the tile button.
         */
        private void execAllViews(SlaveVisitor visitor) {
            for (ControllerAction cbm : viewControllers) {
                if (cbm.isSelected() && cbm.getSlave() != null) {
                    try {
                        visitor.exec(cbm.getSlave());
                    } catch (RemoteException ee) {
                        ee.printStackTrace();
                    }
                }
            }
        }

        public void doStartAction() {
            System.err.println("Start");
            execAll(new SlaveVisitor() {
                public void exec(Slave slave) throws RemoteException {
                    slave.start();
                }
            });
        }

        public void doStopAction() {
            System.err.println("Stop");
            execAll(new SlaveVisitor() {
                public void exec(Slave slave) throws RemoteException {
                    slave.stop();
                }
            });
        }

        /**
         * The location is captured before the dialog opens. Any reply but yes aborts, while an
         * exception from the dialog falls through to shutdown. A failing exit call on one slave is
         * reported as terminated rather than ending the loop.
         */
        public void doExitAction() {
            location = frame.getLocationOnScreen();
            try {
                Toolkit.getDefaultToolkit().beep();
                int reply = JOptionPane.showConfirmDialog(frame, "Are you sure you want to shut down", "dt100rc - Shutdown remote dialog", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (reply != JOptionPane.OK_OPTION)
                    return;
            } catch (Exception e) {
            }

            System.err.println("Quit");
            execAll(new SlaveVisitor() {
                public void exec(Slave slave) throws RemoteException {
                    try {
                        slave.exit();
                    } catch (Exception e) {
                        System.err.println("Slave terminated");
                    }
                }
            });
            exitApplicationFinal();
        }

        /**
         * The text is sent unchanged to each selected slave with a found stub.
         */
        public void doExecAction(final String action) {
            System.err.println("Exec");
            execAll(new SlaveVisitor() {
                public void exec(Slave slave) throws RemoteException {
                    slave.exec(action);
                }
            });
        }
    }


    /**
     * Bound by method name through EventHandler and touches only the action-tab checkboxes, never
     * the View tab.
     */
    public class MyGuiAutomation {
        public void selectAll() {
            for (ControllerAction cbm : actionControllers) {
                cbm.setSelected(true);
            }
        }

        public void clearAll() {
            for (ControllerAction cbm : actionControllers) {
                cbm.setSelected(false);
            }
        }
    }

    JTextField execCommand = new JTextField("null command");
    final MyRemoteActions actions = new MyRemoteActions();
    /**
     * Shared instance; its contents are saved and restored with this window's state.
     */
    final MyExecCommands execCommands = MyExecCommands.getInstance();
    final ActionTab actionTab = new ActionTab();

    JButton tileButton = new JButton("Tile");

    /**
     * Top-left corner where tiling starts on each click.
     */
    int x1 = 0;
    int y1 = 0;
    int width = 500;
    int height = 200;
    /**
     * Inserted verbatim between the parentheses of a remote setSize call; read() may replace the
     * default.
     */
    String TILESIZE = "600,400";

    /**
     * Tiling cursor kept as fields because the anonymous visitor must change it, and captured
     * locals cannot be reassigned.
     */
    int yy;
    int xx;


    private Client(String[] args) {
        frame = new DtacqFrame("dt100-desktop v3.1");
        frame.setSize(200, 400);
        DtacqFrame.setRootWindow(frame);

        JTabbedPane tabbedPane = new JTabbedPane();

        // Runs before the UI is built so the stored location can be applied at the end of the
        // constructor.
        read();

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null));

        viewControllers = new ArrayList<ControllerAction>();
        actionControllers = new ArrayList<ControllerAction>();


        for (int ii = 0; ii != args.length; ++ii) {
            JCheckBox cb = new IconicCheckbox(args[ii], true);
            ControllerAction action = new ControllerAction(args[ii], cb.getModel(), true);
            cb.getModel().addActionListener(action);
            viewControllers.add(action);
            panel.add(cb);
        }

        tileButton.setMaximumSize(new Dimension(100, 20));
        panel.add(Box.createVerticalGlue());
        panel.add(tileButton);


        tabbedPane.add("View", panel);


        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                try {
                    location = frame.getLocationOnScreen();
                } catch (Exception ex) {
                    System.err.println("failed getLocationOnScreen() " + ex);
                }

                actions.doExitAction();
            }
        });


        // Example: on a 1920x1080 screen with each slave reporting 600x400 bounds, slaves land at
        // (0,0), (0,400), then yy would reach 1200 > 1080, so the column wraps to (600,0).
        tileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final Dimension desktopDim = Toolkit.getDefaultToolkit().getScreenSize();
                System.err.println("desktopDim: " + desktopDim);
                yy = y1;
                xx = x1;
                actions.execAllViews(new SlaveVisitor() {
                    public void exec(Slave slave) throws RemoteException {
                        System.err.println("execAllViews ... 01");
                        //set size
                        StringBuffer shaper = new StringBuffer("rc.Dt100rc.getInstance().setSize(").append(TILESIZE).append(");");
                        slave.exec(shaper.toString());
                        System.err.println(shaper.toString());
                        //set its position
                        if (yy + slave.getBounds().getHeight() > desktopDim.getHeight()) {
                            yy = 0;
                            xx += slave.getBounds().getWidth();
                        }

                        // Past the right edge: centre horizontally, e.g. (1920-600)/2 = 660, and
                        // step down half a slave height.
                        if (xx + slave.getBounds().getWidth() > desktopDim.getWidth()) {
                            xx = (int) (desktopDim.getWidth() - slave.getBounds().getWidth()) / 2;
                            // yy is an int, so the compound assignment truncates the double sum.
                            yy += slave.getBounds().getHeight() / 2.0;
                        }
                        StringBuffer mover = new StringBuffer("rc.Dt100rc.getInstance().setLocation(").append(String.valueOf(xx)).append(",").append(String.valueOf(yy)).append(");");
                        slave.exec(mover.toString());
                        System.err.println(mover.toString());
                        System.err.println("Slaves new height:" + slave.getBounds().getHeight());
                        // Moves down one slave height for the next slave in the column.
                        yy += slave.getBounds().getHeight();
                    }
                });
            }
        });

        JPanel panel2 = actionTab.getMainPanel();

        // A second controller per name, each doing its own registry lookup and deiconize; no
        // listener is added, so its checkbox only records selection.
        for (int ii = 0; ii != args.length; ++ii) {
            JCheckBox cb = new IconicCheckbox(args[ii], true);
            actionControllers.add(new ControllerAction(args[ii], cb.getModel(), true));
            actionTab.addSlave(cb);
        }
        MyGuiAutomation auto = new MyGuiAutomation();
        // Method names are plain strings here, so renaming selectAll or clearAll breaks these
        // bindings without a compile error.
        actionTab.getAllBut().addActionListener(
                EventHandler.create(ActionListener.class, auto, "selectAll"));
        actionTab.getNoneBut().addActionListener(
                EventHandler.create(ActionListener.class, auto, "clearAll"));

        actionTab.getExecBut().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The command text is read at click time, not when the button is wired.
                actions.doExecAction(actionTab.getCommandTxt().getText());
            }
        });

        actionTab.getPopCommandBut().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                execCommands.pop();
            }
        });
        actionTab.getStartBut().addActionListener(
                EventHandler.create(ActionListener.class, actions, "doStartAction"));
        actionTab.getStopBut().addActionListener(
                EventHandler.create(ActionListener.class, actions, "doStopAction"));
        actionTab.getExitBut().addActionListener(
                EventHandler.create(ActionListener.class, actions, "doExitAction"));

        tabbedPane.add("Acton", panel2);

        frame.setContentPane(tabbedPane);
        // Null when no saved state was loaded, leaving the frame's default position.
        if (location != null) {
            frame.setLocation(location);
        }
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        new Client(args);
    }
}
