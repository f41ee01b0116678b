/*
 * Every icon is loaded once, when the class initializes, from /images/<name>.png on the classpath.
 */
package images;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Icons and the logo used by the frames and menus, loaded from the classpath. */
public class Images {
	public static ImageIcon frameIcon = new ImageIcon(get("frame"));
	public static Icon aboutIcon = new ImageIcon(get("about"));
	public static Icon saveIcon = new ImageIcon(get("save"));
	public static Icon openIcon = new ImageIcon(get("open"));
	public static Icon channelIcon = new ImageIcon(get("channel"));
	public static Icon nochannelIcon = new ImageIcon(get("nochannel"));
	/**
	 * The logo is kept as a URL, not as an icon.
	 */
	public static URL logoURL = get("logo");

	private static URL get(String name) {
		// The leading slash resolves the path from the classpath root, not relative to this
		// package.
		return Images.class.getResource("/images/" + name + ".png");
	}
}
