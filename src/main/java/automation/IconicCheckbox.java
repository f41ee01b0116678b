/*
 * Check box whose icon follows its selection: the constructor picks it from the initial state, and
 * every item-state change swaps it before listeners run.
 */
package automation;

import images.Images;

import java.awt.event.ItemEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class IconicCheckbox extends JCheckBox {
    private static final Icon selectedIcon = Images.channelIcon;
    private static final Icon deselectedIcon = Images.nochannelIcon;

    @Override
	protected void fireItemStateChanged(ItemEvent event) {		
		setIcon(isSelected()? selectedIcon: deselectedIcon);
		super.fireItemStateChanged(event);
	}

    
    public IconicCheckbox(String title, boolean isSelected){
		super(title, 
				isSelected?selectedIcon: deselectedIcon,
				isSelected);
		
	}

}
