/*
 * Base for modal yes/no alerts. Every constructor installs a yes and a no command, keeps the alert
 * up until one is chosen, and listens to its own commands. Choosing no pops the screen stack;
 * choosing yes calls the subclass's onConfirm.
 */
package unnamed;

import com.siemens.mp.resource.Resource;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public abstract class ConfirmAlert extends Alert implements CommandListener {
	
  private Command yesCommand = null;
  private Command noCommand = null;
  
  public String requestUrl = null;

  public ConfirmAlert(String title) {
    super(title);
    setButtons(null, null);
    // FOREVER keeps the alert on screen until one of its two commands is chosen.
    setTimeout(Alert.FOREVER);
  }

  public ConfirmAlert(String title, String text, Image image, AlertType type) {
    super(title, text, image, type);
    setButtons(null, null);
    setTimeout(Alert.FOREVER);
  }

  public ConfirmAlert(String title, String text, Image image, AlertType type, String yesText,
                      String noText) {
    super(title, text, image, type);
    setButtons(yesText, noText);
    setTimeout(Alert.FOREVER);
  }

  /**
   * Null labels fall back to the localized yes and no texts. Yes is an OK command with priority 1
   * and the center-key icon; no is a BACK command with priority 2.
   */
  private void setButtons(String yesText, String noText) {
    if (noText == null) {
      noText = Messages.getString("no.label");
    }
    if (yesText == null) {
      yesText = Messages.getString("yes.label");
    }

    yesCommand = new com.siemens.mp.lcdui.Command(yesText, Command.OK, 1, Resource.getCenterKeyIcon(1));
    addCommand(yesCommand);
    noCommand = new Command(noText, Command.BACK, 2);
    addCommand(noCommand);
    setCommandListener(this);
  }
  /**
   * Commands other than these two are ignored. Yes leaves closing the alert to onConfirm.
   */
  public void commandAction(Command c, Displayable d) {
    if (c == noCommand) {
      ScreenManager.popScreen();
    } else if (c == yesCommand) {
      onConfirm(); 
    }
  }
  
  abstract public void onConfirm();

}
