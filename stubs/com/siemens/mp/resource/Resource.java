package com.siemens.mp.resource;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Siemens phone API's resource access, which no registry serves: the centre-key
 * icon is a small drawn dot instead of the phone's own picture.
 */
public class Resource {
    public static Image getCenterKeyIcon(int kind) {
        Image icon = Image.createImage(12, 12);
        Graphics g = icon.getGraphics();
        g.setColor(0x000000);
        g.fillArc(2, 2, 8, 8, 0, 360);
        return icon;
    }
}
