package unnamed;

import java.util.Vector;

/**
 * The links and images seen on screen during the last paint, in paint order, and the focus
 * (Element.focused) that Up and Down move between them.
 */
public final class RenderState {
	/**
	 * Each element at most once, in paint order; replaced at the start of each paint.
	 */
	private static Vector visible = new Vector();

	/**
	 * Forgets what was on screen and the focus.
	 */
	public static final synchronized void reset() {
		visible = new Vector();
		Element.focused = null;
	}

	/**
	 * A paint of the given visible area begins.
	 */
	public static final synchronized void setContext(Rect viewport) {
		// Only the list is cleared; the focus is kept and is found again if that element is
		// painted again.
		visible = new Vector();
	}

	public static final synchronized void markVisible(Activatable element) {
		// An element painted twice keeps its first position.
		if (!visible.contains(element)) visible.addElement(element);
	}

	/**
	 * The first element on screen, or null.
	 */
	public static final synchronized Activatable getFirstVisible() {
		return visible.isEmpty() ? null : (Activatable) visible.firstElement();
	}

	/**
	 * Moves the focus to the element on screen before it and returns it; null when there is none,
	 * and the page scrolls. A focus that is off screen moves to the last element on screen.
	 */
	public static final synchronized Activatable getPrevious() {
		return move(-1);
	}

	/**
	 * As getPrevious, the other way; a focus off screen moves to the first element on screen.
	 */
	public static final synchronized Activatable getNext() {
		return move(1);
	}

	private static Activatable move(int step) {
		int index = visible.indexOf(Element.focused);
		if (index < 0) {
			// A focus not on screen starts at an end: with 3 elements, step -1 gives index 2.
			index = step > 0 ? 0 : visible.size() - 1;
		} else {
			index += step;
		}
		// Past either end the focus is left as it was and null tells the caller to scroll.
		if (index < 0 || index >= visible.size()) {
			return null;
		}
		Element.focused = (Element) visible.elementAt(index);
		return (Activatable) Element.focused;
	}
}
