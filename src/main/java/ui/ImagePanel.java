/*
 * Shows a URL-loaded image as a centred label in a panel. The main method displays the Images logo
 * in a packed frame. Each setImageURL call adds one more label and keeps the earlier ones.
 */
package ui;

import images.Images;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ImagePanel extends JPanel {

	JLabel label;

	public void setImageURL(URL url) {
		ImageIcon icon = new ImageIcon(url);
		label = new JLabel(icon, SwingConstants.CENTER);
		// The preferred size comes from the icon, so pack() sizes the frame to the image.
		label.setPreferredSize(new Dimension(icon.getIconWidth(), icon
				.getIconHeight()));

		this.add(label);
	}

	public static void main(String[] args) {
		System.out.println("TESTING");

		ImagePanel panel = new ImagePanel();

		panel.setImageURL(Images.logoURL);

		JFrame frame = new JFrame("Image Panel");
		frame.setContentPane(panel);
		frame.pack();
		frame.setVisible(true);

	}
}
