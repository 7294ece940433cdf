package com.siemens.mp.lcdui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Siemens phone API's command class, which no registry serves: a plain MIDP
 * command that keeps the icon it was given.
 */
public class Command extends javax.microedition.lcdui.Command {
    private final Image icon;

    public Command(String label, int commandType, int priority, Image icon) {
        super(label, commandType, priority);
        this.icon = icon;
    }

    public Image getIcon() {
        return icon;
    }
}
