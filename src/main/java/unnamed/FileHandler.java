package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Handler of a kind of file: it accepts file names, opens the accepted files and can carry an
 * icon.
 */
public abstract class FileHandler {
	
	/**
	 * Starts null; a handler need not have an icon.
	 */
	public Image icon = null;
	
	public abstract void open(String folder, String fileName);
	
	public abstract boolean accepts(String fileName);

}
