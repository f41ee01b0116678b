/*
 * Shows a temporary blue status message and, after more than ten timer ticks, restores the
 * previous text in black.
 */
package rc;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import rcui.StatusBar;

class FlashStatusAction implements ActionListener {
	Timer timer;
	StatusBar statusBar;
	final Object lock = new Object();
	Integer timeout = 0;		
	String old_status;
	
	public  void flash(String flash) {			
		synchronized(lock){				
			// The old text is captured only while the tick count is zero. A flash arriving
			// mid-countdown neither replaces it nor restarts the count.
			if (timeout == 0){
				old_status = statusBar.getStatusText();	
			}
		}
		statusBar.setStatusTextColor(Color.blue);
		statusBar.setStatusText(flash);
		timer.removeActionListener(this); // once, however often flashed
		timer.addActionListener(this);
	}
	public void actionPerformed(ActionEvent event) {				
		synchronized (lock){
			// The eleventh tick restores the text, resets the count and detaches the listener.
			if (++timeout > 10){
				statusBar.setStatusTextColor(Color.black);
				statusBar.setStatusText(old_status);
				timeout = 0;
				timer.removeActionListener(this);
			}
		}
	}		
	public FlashStatusAction(Timer timer, StatusBar statusBar) {
		this.timer = timer;
		this.statusBar = statusBar;
	}		
}
