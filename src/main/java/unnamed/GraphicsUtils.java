package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Drawing helpers.
 */
public final class GraphicsUtils {
	/**
	 * The visible area: the clip, in the coordinates of the current translation.
	 */
	public static final Rect getBounds(Graphics g) {
		// A new Rect on each call, so changing it leaves the clip as it was.
		return new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
	}

	public static final void fillBounds(Graphics g, Rect bounds, int rgb) {
		g.setColor(rgb);
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}
}
