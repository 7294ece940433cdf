/*
 * A positioned text fragment carrying its width, font, size and stroke and fill colors. The text
 * is kept in a buffer so that mergeWith can join neighbouring runs into one.
 */
package unnamed;

public final class TextRun extends PlacedElement {
	public float width; // width - in the whole length
	private StringBuffer text;
	public PdfFont font;
	public float size; // text size
	private float lastCharWidth;
	private float wordSpacing;
	private float padding;
	public Color strokeColor;
	public Color nonStrokeColor;

	static {
		NameInterner.internClass(TextRun.class);
	}

	public TextRun(float x, float y, float width, String text, PdfFont font, float size,
			float lastCharWidth, float wordSpacing, float padding,
			Color strokeColor, Color nonStrokeColor
			) {
		super();
		this.x = x;
		this.y = y;
		this.width = width;
		// The text is copied into a new buffer, so appending never changes the caller's string.
		this.text = new StringBuffer(text);
		this.font = font;
		this.size = size;
		this.lastCharWidth = lastCharWidth;
		this.wordSpacing = wordSpacing;
		this.padding = padding;
		this.strokeColor = strokeColor;
		this.nonStrokeColor = nonStrokeColor;
	}

	public final String getText() { return text.toString(); }

	public final void appendText(String text) { this.text.append(text); }

	public final float getWidth() { return width; }

	public final float getSize() { return size; }

	public final String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("("+text.toString()+") ");
		buf.append("[x="+x+",");
		buf.append("y="+y+",");
		buf.append("width="+width+",");
		buf.append("size="+size+",");
		buf.append("lastChW="+lastCharWidth+",");
		buf.append("wordSp="+wordSpacing+",");
		buf.append("padding="+padding+",");
		buf.append("stroking:"+strokeColor+",");
		buf.append("nonStroking:"+nonStrokeColor+"]");
		return buf.toString();
	}

	/**
	 * Tries to merge specified text run with this one.
	 *
	 * @param run a text run to merge with this one.
	 * @return <tt>true</tt> if both runs are merged
	 * into this one.
	 */
	public final boolean mergeWith(TextRun run) {
		float trailX = run.x + run.width;
		float thisTail = x + width;
		// The other run lies within this span, with 1 unit of slack at each end, has the same
		// size, and its text already appears here. It counts as merged with no change. Example:
		// x=10, width 50 gives tail 60; a run at x=20, width 5 gives trailX 25, and 20 > 9 and 61
		// > 25.
		if(run.x > this.x-1 && thisTail+1 > trailX
				&& getSize() == run.getSize() && this.getText().indexOf(run.getText()) != -1) return true;
		// Font and fill color are compared by reference, and y is not compared. The run only needs
		// to start right of this x. Width then spans to its right edge: x=10 with a run at 40,
		// width 15 gives 45. No space is inserted between the texts.
		if(run.font == this.font && run.nonStrokeColor == this.nonStrokeColor && run.getSize() == this.getSize() && run.x > this.x) {
			appendText(run.getText());
			width = trailX - x;
			return true;
		}
		return false;
	}
}
