/*
 * Shows a series of images full screen, one at a time for delayMillis each, then switches the
 * display to nextDisplayable if one was given. run must be started on a thread. A key press with
 * code -4 ends the series early by waking the wait. Images that fail to load are logged and stay
 * null.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas extends Canvas implements Runnable {
	private Image[] images = null;
	private int backgroundColor = 0;
	private int currentIndex;
	private MIDlet midlet;
	private int delayMillis;
	private boolean finished = false;
	private Displayable nextDisplayable;
	private boolean skipRequested = false;

	public SplashCanvas(MIDlet target, String[] paths, int delayMilliseconds, Displayable nextScreen) {
		this.setFullScreenMode(true);
		this.delayMillis = delayMilliseconds;
		this.midlet = target;
		this.nextDisplayable = nextScreen;
		this.images = new Image[paths.length];

		for(int i = 0; i < paths.length; ++i) {
			System.out.println("Image name = " + paths[i]);
			try {
				System.out.println("Loading image # " + i + ": " + paths[i] + " ...");
				this.images[i] = Image.createImage(paths[i]);
				System.out.println("Image # " + i + " loaded..");
			} catch (Exception e) {
				System.out.println("Caught an exception of type <" + e.getClass().getName() + "> with message = " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public final synchronized void paint(Graphics g) {
		if (!this.finished) {
			g.setColor(this.backgroundColor);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			// The anchor is HCENTER plus TOP, so the image is centered both ways. An image that
			// failed to load is null here and is not drawn.
			if (this.images[this.currentIndex] != null)
				g.drawImage(this.images[this.currentIndex], this.getWidth() / 2, (this.getHeight() - this.images[this.currentIndex].getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
		}

		// Outlines a downward-pointing triangle 12 pixels wide and 6 high near the bottom-right
		// corner. It is drawn on every paint, even after finished is set, in whatever colour the
		// graphics object holds.
		g.drawLine(this.getWidth() - 12, this.getHeight() - 2, this.getWidth() - 6, this.getHeight() - 8);
		g.drawLine(this.getWidth() - 12, this.getHeight() - 2, this.getWidth() - 18, this.getHeight() - 8);
		g.drawLine(this.getWidth() - 6, this.getHeight() - 8, this.getWidth() - 18, this.getHeight() - 8);
	}

	public final void run() {
		Display.getDisplay(this.midlet).setCurrent(this);

		// skipRequested is checked before each image, so after a skip the loop ends without
		// showing the rest.
		for(int i = 0; i < this.images.length && !this.skipRequested; ++i) {
			this.currentIndex = i;
			System.out.println("Repainting image = " + this.currentIndex);
			this.repaint();
			// wait releases this object's lock, so the synchronized paint can run while the thread
			// waits, and notifyAll in keyPressed can end the wait early.
			synchronized(this) {
				try {
					this.wait((long)this.delayMillis);
				} catch (InterruptedException e) {
				}
			}
		}

		// finished stops paint from drawing the background and image.
		this.finished = true;
		if (this.nextDisplayable != null) {
			Display.getDisplay(this.midlet).setCurrent(this.nextDisplayable);
		}

	}

	public final void keyPressed(int keyCode) {
		if (keyCode == -4) {
			synchronized(this) {
				this.skipRequested = true;
				this.notifyAll();
			}
		}
	}
}
