/*
 * Quit confirmation: choosing yes asks the running DocumentMidlet to close the application, and no
 * is handled by ConfirmAlert, which pops the alert.
 */
package unnamed;

import com.synevio.comp4me.DocumentMidlet;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

/**
 * Display a confirmation message to stop viewing.
 */
public final class QuitConfirmAlert extends ConfirmAlert {
    public QuitConfirmAlert(DocumentViewer viewer, String title, String message, Image image, AlertType type, String yesText, String noText) {
        super(title, message, image, type, yesText, noText);
    }

    public void onConfirm() {
        // The midlet from ScreenManager is cast to DocumentMidlet, so this relies on that being
        // the running midlet class.
        DocumentMidlet midlet = (DocumentMidlet) ScreenManager.getMidlet();
        midlet.closeApp();
    }
}
