/*
 * Base JFrame whose title is a shared static prefix plus a per-frame title and sequence, and whose
 * visibility follows a root window and, optionally, a parent component. Frames made before
 * setRootWindow is called are kept in a static list and get the root listener when the root is
 * set; frames made later get it in init. While ignoreRootWindowClose is true, its default,
 * iconifying or closing the root neither hides nor closes them. A connected button triggers
 * onCommit through actionPerformed, and closing the frame detaches its parent listener and its
 * button.
 */
package talnerix;

import images.Images;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class DtacqFrame extends JFrame implements ActionListener {
	final static ImageIcon icon = Images.frameIcon;
	final static String _T1 = "D-Tacq dt100rc - ";
	static String T1;
	
	final static String T2 = ""; 
	
	String my_title;
	String my_sequence;
	
	private static ArrayList<DtacqFrame> early_frames = new ArrayList<DtacqFrame>();
	
	boolean wasVisible;
	
	public static boolean ignoreRootWindowClose = true;
	
	/**
	 * Makes f follow the root window: hidden on iconify, shown again on the next deiconify if it was
	 * showing then, and closed along with it.
	 */
	private static void addRootWindowListener(final DtacqFrame f) {
		rootWindow.addWindowListener(new WindowAdapter(){
			public void windowIconified(WindowEvent e){
				// wasVisible marks only frames this listener hid, so deiconify brings back those
				// and leaves frames the user had closed hidden.
				if (f.isVisible() && !ignoreRootWindowClose){
					f.wasVisible = true;
					f.setVisible(false);
				}
			}
			public void windowDeiconified(WindowEvent e){
				if (f.wasVisible){
					f.wasVisible = false;
					f.setVisible(true);
				}
			}
			public void windowClosing(WindowEvent e) {
			    if (!ignoreRootWindowClose){
			    	// Hands the root's closing event to this frame, so its own close handling runs
			    	// as if it had been closed directly.
			    	f.processWindowEvent(e);
			    }
			}				
		});	
		
	}
	
	private void init(){
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				clearParent();
				if (actor != null){
					actor.removeActionListener(DtacqFrame.this);
				}
			}
		});
		my_sequence = "";     
	    setIconImage(icon.getImage());
	    if (rootWindow == null){
	    		early_frames.add(this);
	    }
	    // The root frame must not react to its own iconify and close events.
	    if (rootWindow != null && this != rootWindow){
	    		addRootWindowListener(this);
	    }
	}
	
	
	public DtacqFrame() {	
		// T1 is static and shared; it gets the default only once, so an earlier appendT1 is kept.
		if (T1 == null){
			T1 = _T1;
		}
		init();
	}
	
	public DtacqFrame(String title) {
		super(title);
		if (T1 == null){
			T1 = _T1;
		}
		init();
	}
	
	public void setTitle(String title) {
		my_title = title;
		refreshTitle();
	}
	
	public void setSequence(String sequence) {
		my_sequence = sequence;
		refreshTitle();
	}
	
	public void refreshTitle(){
		// With the default prefix, title "Scope" and an empty sequence, this gives "D-Tacq dt100rc
		// - Scope" followed by two spaces.
		super.setTitle(T1 + my_title + " " + my_sequence + " " + T2);
	}
	
	/** override */
	public void initModel() {}
	
	/**
	 * Only titles refreshed afterwards change; existing frames keep their text until setTitle,
	 * setSequence or refreshTitle runs again.
	 */
	public static void appendT1(String t1) {
		T1 = _T1 + t1;
	}
	
	public static void setRootWindow(Window rootWindow) {
		DtacqFrame.rootWindow = rootWindow;
		for (DtacqFrame ef : early_frames){
			if (ef != rootWindow){
				addRootWindowListener(ef);
			}
		}
	}

	private static Window rootWindow;

	ComponentListener cl;
	Component parent;
	AbstractButton actor;

	public void setParent(final Component parent) {       
		// Setting the same parent again does nothing, so no second listener is added; a new parent
		// first has the old listener removed.
		if (this.parent != parent){  
			if (this.parent != null){
				clearParent();
			}
			this.parent = parent;
			parent.addComponentListener(
					cl = new ComponentAdapter() { 
						public void componentHidden(ComponentEvent e) { 
							if (!ignoreRootWindowClose){
								setVisible(false);
							}
						}
						public void componentShown(ComponentEvent e) { 
							setVisible(true);
						} 
					}
			);
		}
	}
	
    public void clearParent() {
	    if (parent != null && cl != null){
	    	    parent.removeComponentListener(cl);
        }
    }
    
    public void connectButton(AbstractButton b) {
    		actor = b;
    		b.addActionListener(this);
    }
    
    /**
     * Every action from the connected button commits; subclasses supply the behaviour in onCommit.
     */
    public void actionPerformed(ActionEvent e) {
    		onCommit();    		
    }
    
    /** OVERRIDE in specialisation to take EXPLICIT action */
    protected void onCommit() {}
    
    protected void onRevert() {}
}
