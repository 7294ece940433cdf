package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Root node holding the pages; state selects what paint draws, and only states 0 to 6 are
 * accepted.
 */
public abstract class Document extends TreeNode {

	public String name = null;
	private String loadingLabel = Messages.getString("loading.label");

	public Vector properties = null;
	private int pulseLevel = 0;
	private boolean pulseUp = true;

	public int state;
	public TextPage activeItem;

	static {
		NameInterner.internClass(Document.class);
	}

	public Document(String name, Image thumbnail) {
		super(null);
		state = 0;
		activeItem = null;
		this.name = name;
		children = new Vector();
	}

	public void onEnter() { }

	/**
	 * Starts loading the document's content.
	 */
	public abstract void load();

	public final TextPage getCurrentItem() {
		if(activeItem == null)
		{
			Element e = firstChild();
			// The first child is taken as the current page, so children must be TextPage
			// instances.
			if(e != null) {	activeItem = (TextPage)e; }
		}
		return activeItem;
	}

	private final void paintBackground(Graphics g) {
		GraphicsUtils.fillBounds(g, visibleArea, 0xCCCCCC);
	}

	/**
	 * Thread-safe method. Set the document state.
	 *
	 * @param state int
	 */
	public final synchronized void setState(int state) {
		// States outside 0 to 6 are rejected before anything changes.
		if (state < 0 || state > 6) {
			throw new IllegalArgumentException("Unsupported document state!");
		}
		this.state = state;
		// States 6, 1, 4 and 2 each post their own event; other states change silently.
		if (this.state == 6) {
			postEvent(new DocumentLoadedEvent());
		} else if (this.state == 1) {
			postEvent(new AbortEvent());
		} else if (this.state == 4) {
			postEvent(new ParseErrorEvent());
		} else if (this.state == 2) {
			postEvent(new ProgressEvent());
		}
	}

	public final void closeDocument() {
		setState(1);
	}

	/**
	 * Sets the document base lines.
	 */
	public final void setBaseLines(Point upper, Point lower) {
		// Both points are required; there is no default layout.
		if (upper == null || lower == null)
			throw new NullPointerException("You must set document base line.");
		layout = new Rect(upper, lower);
	}

	/**
	 * Paints the vertical scrollbar of the document.
	 */
	public final void paintScrollbar(Graphics g) {
		int x = visibleArea.x + visibleArea.width - 2;
		int y = visibleArea.y + 1;
		int height = visibleArea.height - 3;
		// paint border
		g.setColor(0x000000);
		g.setStrokeStyle(Graphics.SOLID);
		g.drawLine(x, y, x, y + height);
		int sum = estimateHeight();
		int deltaY = 0;
		// A thumb is drawn only when the total height reaches the view height.
		if (visibleArea.height <= sum) {
			TextPage it = getCurrentItem();
			if (it == null)
				return;
			else {
				long sumTop = 0;
				TreeNode cit = null;
				int i = 0;
				// calculate the top of the scroller
				while ((cit = (TreeNode) children.elementAt(i)) != it) {
					sumTop += cit.estimateHeight();
					i++;
				}
				// The thumb top is set by the pages before the current page; for example, sumTop
				// 50 of 200 with height 100 places it about 25 pixels down, plus visibleArea.y.
				deltaY = (int) (y + (sumTop + visibleArea.y) * height / sum);
				// calculate height of the scroller
				height = height * height / sum;
				// draw thumb
				g.setColor(0x000000);
				// The thumb never gets shorter than 3 pixels.
				if (height < 3) height = 3;
				g.fillRect(x - 1, deltaY, 3, height);
				g.setColor(0xCCCCCC);
				g.drawLine(x, deltaY + 1, x, deltaY + height - 2);
			}
		}
	}

	public final void paint(Graphics g) {
		visibleArea = GraphicsUtils.getBounds(g);
		// States 0, 3 and 6 draw the page, state 2 shows loading, states 1 and 4 draw nothing, and
		// any other value throws.
		if (state == 6 || state == 3 || state == 0) {
			TextPage it = getCurrentItem();
			if (it == null) {
				return;
			}
			// A page that is not closed is still loading, so the pulsing label is drawn instead.
			if (it.closed) {
				refreshIfDirty();
				paintBackground(g);
				it.paint(g);
				// When nothing has the focus, the first element on screen takes it and is painted
				// again; after that it is not painted again here.
				if (focused == null) {
					Activatable first = RenderState.getFirstVisible();
					if (first != null) {
						focused = (Element) first;
						focused.paint(g);
					}
				}
				paintScrollbar(g);
			} else {
				paintBackground(g);
				paintLoading(g, loadingLabel);
			}
		} else if (state == 2) {
			paintBackground(g);
			paintLoading(g, loadingLabel);
		} else if (state == 4) {
		} else if (state == 1) {
		}// abort state: do nothing
		else
			throw new IllegalStateException("Illegal document state! State = " + state);
	}

	private final void paintLoading(Graphics g, String label) {
		// pulse:
		if (pulseUp) pulseLevel += LoadingPulse.pulseStep;
		else pulseLevel -= LoadingPulse.pulseStep;
		if (pulseLevel > LoadingPulse.pulseMax) {
			pulseUp = false;
			pulseLevel = LoadingPulse.pulseMax;
		} else if (pulseLevel < LoadingPulse.pulseMin) {
			pulseUp = true;
			pulseLevel = LoadingPulse.pulseMin;
		}
		GraphicsUtils.fillBounds(g, visibleArea, 0xCCCCCC);
		// pulseLevel is passed directly as the RGB color value.
		g.setColor(pulseLevel);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.drawString(label, visibleArea.x + visibleArea.width / 2, visibleArea.y + visibleArea.height / 3, Graphics.HCENTER | Graphics.TOP);
	}

	public final void recalculate() {
		// Three pixels are kept free for the scrollbar.
		cachedWidth = (int) (layout.width - 2 * (getItemGap() + getPadding()) - 3);// -3 - scroller bar
		cachedTop = layout.y;
		dirty = false;
		TextPage it = getCurrentItem();
		// Bottom and height are updated only once the page is closed; dirty is cleared in either
		// case.
		if (it.closed) {
			cachedBottom = it.getCachedBottom() + getItemGap() + getPadding();
			cachedHeight = cachedTop + cachedBottom + 2 * (getItemGap() + getPadding());
		}
	}

	public final boolean addChild(Element child) {
		// A duplicate child is ignored, and no event is posted for it.
		if (children.contains(child)) {
			return false;
		}
		dirty = true;
		children.addElement(child);
		postEvent(new PageAddedEvent(child));
		return true;
	}

	public final int getCachedTop() {
		return (int) layout.y;
	}

	public int getItemGap() { return 1; }

	public final int getPadding() { return 0; }

	public final int getLeft() {
		return (int) layout.x;
	}

	/**
	 * Sums the children's heights; it is used as the full length for the scrollbar.
	 */
	public final int estimateHeight() {
		int sum = 0;
		for (int i = 0; i < children.size(); i++) {
			sum += ((TreeNode) (children.elementAt(i))).estimateHeight();
		}

		return sum;
	}
}
