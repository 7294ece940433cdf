package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Gauge;

/**
 * Wait alert with a running indicator that stays until dismissed; its Back command (Cancel) goes
 * to the listener the owner sets.
 */
public class ProgressAlert extends Alert {

  public ProgressAlert(String title) {
    super(title);
    setString(Messages.getString("pleaseWait.msg"));
    try {
      setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
    } catch (IllegalArgumentException e) {
      // MicroEmulator 2.0.4 refuses every gauge as an indicator; the alert then shows the text
      // alone.
    }
    // FOREVER keeps the alert up until the owner removes it.
    setTimeout(Alert.FOREVER);
    // No listener is set here; the owner sets one to act on this Back command.
    addCommand(new Command(Messages.getString("cancel.label"), Command.BACK, 1));
  }

  /**
   * Removes the indicator; the owner pops the screen itself.
   */
  public void dismiss() {
    // The alert stays on screen; only the running gauge goes.
    setIndicator(null);
  }
}
