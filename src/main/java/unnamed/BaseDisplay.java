package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Display that stores named string values and can carry an icon.
 */
public abstract class BaseDisplay {
	
	public Image icon = null;
	
	public abstract void setValue(String valueName, String value);
	
	public abstract boolean isSet(String valueName);

}
