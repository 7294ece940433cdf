/*
 * Builds a static about form from message strings: the icon when it loads, then the title and
 * version lines, each ending in a line break, then the email address. Its only command pops this
 * screen off the screen stack.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * About screen of the file browser: application icon, title, version and contact address; Back
 * returns to the previous screen.
 */
public final class AboutForm extends Form implements CommandListener {

  public AboutForm() {
    // The form title falls back to the application title when there is no about label.
    super(Messages.getStringOrDefault("about.label", Messages.getString("application.title")));
    Image icon = Messages.loadImage(Messages.getString("application.icon"));
    // An icon that fails to load is left out, not appended.
    if (icon != null) {
      append(icon);
    }
    append(Messages.getString("application.title") + "\n");
    append(Messages.getString("version.label") + " " + Messages.getString("application.version") + "\n");
    append(Messages.getString("application.emailaddress"));
    addCommand(new Command(Messages.getString("back.label"), Command.BACK, 1));
    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d) {
    // Any command pops the screen, and Back is the only command added.
    ScreenManager.popScreen();
  }
}
