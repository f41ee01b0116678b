/*
 * Base for frames that show a table model, with a half-second Swing timer that has no listener yet
 * and an update flag for subclasses.
 */
package talnerix;

import javax.swing.Timer;
import javax.swing.table.TableModel;

public abstract class FrameWithModel extends DtacqFrame {
	protected Timer updateTimer = new Timer(500, null);
	protected boolean ok_to_update;

	
	public FrameWithModel() {
		super();
	}
	
	public FrameWithModel(String title) {
		// The title goes through setTitle, so it gets the shared prefix formatting.
		this();
		setTitle(title);
	}
	
	/** override - default implement - do nothing */
	public void setModel(TableModel model) {}
	

	
}
