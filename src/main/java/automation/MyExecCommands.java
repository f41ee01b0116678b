/*
 * Single frame holding an editable text area of command lines, which remembers its screen position
 * between closing and reopening. `getInstance` creates the frame lazily on first use. `write`
 * stores the text area and then the location; `read` must consume them in that same order, and it
 * replaces the text area shown.
 */
package automation;

import talnerix.DtacqFrame;

import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.FileNotFoundException;

import javax.swing.JTextArea;

class MyExecCommands extends DtacqFrame {
	private JTextArea textArea = new JTextArea(
			"System.err.println(\"Hello: \" )\n",
			24, 80);
	static private MyExecCommands _instance;
	Point location;
	
	private MyExecCommands() {
		super("Exec Commands");
		setSize(400, 200);
		textArea.append("System.err.println(\"Hostname: \" + rc.Dt100rc.getInstance().getHostname())\n");
		setContentPane(textArea);
		if (location != null) setLocation(location);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				try {
					// Saved on close so that `windowActivated` can put the frame back in the same
					// place.
					location = getLocationOnScreen();
				} catch (Exception ex) {
					System.err.println("failed getLocationOnScreen() " + ex);
				}
			}
			@Override
			public void windowActivated(WindowEvent e) {
				if (location != null)
					setLocation(location);
			}

		});
	}

	static public MyExecCommands getInstance() {
		if (_instance == null) {
			_instance = new MyExecCommands();
		}
		return _instance;
	}

	public void pop() {
		setVisible(true);	
		
	}

	public void read(XMLDecoder d) {
		// Swaps in the decoded area as the new content pane, discarding the old text.
		textArea = (JTextArea)d.readObject();
		setContentPane(textArea);
	    location = (Point)d.readObject();
	}

	public void write(XMLEncoder e) throws FileNotFoundException {
		e.writeObject(textArea);
		e.writeObject(location);
	}
}
