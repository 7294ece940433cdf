package unnamed;

import java.util.Vector;

/**
 * The links and images seen on screen during the last paint, in paint order, and the focus
 * (Element.instance) that Up and Down move between them.
 */
public final class RenderState {
	private static Vector visible = new Vector();

	/**
	 * Forgets what was on screen and the focus.
	 */
	public static final synchronized void reset() {
		visible = new Vector();
		Element.instance = null;
	}

	/**
	 * A paint of the given visible area begins.
	 */
	public static final synchronized void setContext(Rect viewport) {
		visible = new Vector();
	}

	public static final synchronized void markVisible(ObjectSource element) {
		if (!visible.contains(element)) visible.addElement(element);
	}

	/**
	 * The first element on screen, or null.
	 */
	public static final synchronized ObjectSource getSharedInstance() {
		return visible.isEmpty() ? null : (ObjectSource) visible.firstElement();
	}

	/**
	 * Moves the focus to the element on screen before it and returns it; null when there is none,
	 * and the page scrolls. A focus that is off screen moves to the last element on screen.
	 */
	public static final synchronized ObjectSource getPrevious() {
		return move(-1);
	}

	/**
	 * As getPrevious, the other way; a focus off screen moves to the first element on screen.
	 */
	public static final synchronized ObjectSource getNext() {
		return move(1);
	}

	private static ObjectSource move(int step) {
		int index = visible.indexOf(Element.instance);
		if (index < 0) {
			index = step > 0 ? 0 : visible.size() - 1;
		} else {
			index += step;
		}
		if (index < 0 || index >= visible.size()) {
			return null;
		}
		Element.instance = (Element) visible.elementAt(index);
		return (ObjectSource) Element.instance;
	}
}
