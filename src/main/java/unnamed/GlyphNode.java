package unnamed;

/**
 * Link of a PageLayout chain: one laid-out element and how it joins the element before it.
 */
public final class GlyphNode {
	/**
	 * Marks "move to the front of the chain" in the layout's reordering.
	 */
	public static final GlyphNode HEAD_MARKER = new GlyphNode(null);

	public PlacedElement element;
	public GlyphNode next = null;
	/** The element begins a new line. */
	public boolean lineStart = false;
	/** The element may head a block when the chain is reordered. */
	public boolean anchor = false;
	/** Moved once by the reordering. */
	public boolean moved = false;
	/** 0: line up by the right edge, 1: by the centre. */
	public int kind = 0;

	public GlyphNode(PlacedElement element) {
		this.element = element;
	}

	/**
	 * Joins the node after this one, the chain's tail. A text run on this run's line either merges
	 * into it (false: the node is dropped) or follows it; a run more than half its size above or
	 * below, one that goes back left, or an image starts a new line (true: the node is the tail).
	 */
	public final boolean insert(GlyphNode node) {
		PlacedElement box = node.element;
		// Assumed to start a line until it proves to sit on this run's line.
		node.lineStart = true;
		if (element instanceof TextRun && box instanceof TextRun) {
			TextRun run = (TextRun) element;
			TextRun added = (TextRun) box;
			// Size 12 gives a half of 6: the added run must be within 6 of this y and start no
			// more than 6 left of this x.
			float half = run.getSize() / 2;
			if (Math.abs(added.y - run.y) <= half && added.x >= run.x - half) {
				// a gap of more than a fifth of the size between the runs is a word space
				if (added.x - (run.x + run.width) > run.getSize() / 5 && !run.getText().endsWith(" ")
						&& !added.getText().startsWith(" ")) {
					run.appendText(" ");
				}
				if (run.mergeWith(added)) {
					return false;
				}
				// The runs did not merge, so the node follows on the same line and becomes the
				// tail.
				node.lineStart = false;
			}
		}
		node.anchor = node.lineStart;
		node.kind = box instanceof ImagePlacement ? 1 : 0;
		next = node;
		return true;
	}
}
