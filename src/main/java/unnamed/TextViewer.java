/*
 * A form with an unlabelled back command and an OK command whose label comes from Messages; it is
 * its own command listener, and either command pops the current screen through ScreenManager.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class TextViewer extends Form implements CommandListener {

  public TextViewer() {
    super("");
    initCommands();
  }

  private final void initCommands() {
    addCommand(new Command("", Command.BACK, 1));
    addCommand(new Command(new StringBuffer().append(" ").append(Messages.getString("ok.label")).toString(), Command.OK, 1));
    setCommandListener(this);
  }

  public final void commandAction(Command c, Displayable d) {
    ScreenManager.popScreen();
  }

}
