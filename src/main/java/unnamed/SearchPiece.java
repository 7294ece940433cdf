/*
 * Paints a text segment with a search match shown as white text on a black box. paint first draws
 * the segment through the superclass. When the match runs past the segment's end, it builds a
 * piece of the following segment, gives it the same match range and paints that as well. drawText
 * measures each run and, when commit is set, also draws the part of the run that falls inside the
 * match.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SearchPiece extends TextSegment {
	/**
	 * Index in the text where the match begins. Together with a length of -1, the default matches
	 * no run, so drawText only measures.
	 */
	public int highlightStart = -1;
	public int highlightLength = -1;
	/**
	 * drawText sets this to the y of the run that holds the match start; it stays -1 if no run
	 * holds it. paint does not copy it to the next piece.
	 */
	public int highlightY = -1;
	public static Class classRef;
	
	
	static{NameInterner.internClass(classRef == null ? (classRef = SearchPiece.class) : classRef);}
	
	public SearchPiece(TreeNode parent, int fontId, StringBuffer text, int startIndex, int length, int textColor) {
		super(parent, fontId, text, startIndex, length, textColor);
	}

	public final void paint(Graphics graphics) {
		super.paint(graphics);
		// When the highlight runs past this segment, a piece of the next segment is painted with
		// the same highlight range.
		if (startIndex + length < highlightStart + highlightLength) {
			// Looks one index past this segment's end. The piece made from that segment must be a
			// SearchPiece, or the casts below fail.
			TextSegment check = owner.segmentAt(startIndex + length + 1);
			if (check != null) {
				check = check.createPiece();
				((SearchPiece)check).highlightStart = highlightStart;
				((SearchPiece)check).highlightLength = highlightLength;
				check.paint(graphics);
			}
		}
	}

	public final int drawText(Graphics graph, int startX, int startY, int from, int to, boolean commit){
		int xAdvance = 0;
		if (from <= highlightStart && highlightStart < to)
		{
			highlightY = startY;
		}

		// The match covers the whole run, for example from 10 to 20 with start 8 and length 15.
		if (highlightStart <= from && highlightStart + highlightLength >= to){
			char[] strBuf = new char[to - from];
			text.getChars(from, to, strBuf, 0);
			xAdvance += currentFont().charsWidth(strBuf, 0, strBuf.length);
			if (commit){
				graph.setFont(currentFont());
				graph.setColor(0x00000000);
				// The box starts one pixel above startY and is two pixels taller than the font, so
				// the white text sits inside it.
				graph.fillRect(startX, startY - 1, currentFont().charsWidth(strBuf, 0, strBuf.length), currentFont().getHeight() + 2);
				graph.setColor(0x00FFFFFF);
				graph.drawChars(strBuf, 0, strBuf.length, startX, startY, Graphics.TOP | Graphics.LEFT);
			}
		}
		else if (highlightStart <= from && highlightStart + highlightLength < to && highlightStart + highlightLength > from){
			// The match starts at or before the run and ends inside it, so only the first
			// highlightStart + highlightLength - from characters are boxed.
			char[] strBuf = new char[to - from];
			text.getChars(from, to, strBuf, 0);
			xAdvance += currentFont().charsWidth(strBuf, 0, strBuf.length);
			if (commit){
				int length = 0;
				length += currentFont().charsWidth(strBuf, 0, highlightStart + highlightLength - from);
				graph.setFont(currentFont());
				graph.setColor(0x00000000);
				graph.fillRect(startX, startY - 1, length, currentFont().getHeight() + 2);
				graph.setColor(0x00FFFFFF);
				graph.drawChars(strBuf, 0, highlightStart + highlightLength - from, startX, startY, Graphics.TOP | Graphics.LEFT);
			}
		} else
		if (highlightStart > from && highlightStart + highlightLength < to){
			// The match lies strictly inside the run. With from 10, to 20, start 13 and length 4,
			// the box starts after the width of 3 characters and covers 4.
			char[] strBuf = new char[to - from];
			text.getChars(from, to, strBuf, 0);
			xAdvance += currentFont().charsWidth(strBuf, 0, strBuf.length);
			if (commit){
				int length = 0, start = 0;
				start += currentFont().charsWidth(strBuf, 0, highlightStart - from);
				length += currentFont().charsWidth(strBuf, highlightStart - from, highlightLength);
				graph.setFont(currentFont());
				graph.setColor(0x00000000);
				graph.fillRect(startX + start, startY - 1, length, currentFont().getHeight() + 2);
				graph.setColor(0x00FFFFFF);
				graph.drawChars(strBuf, highlightStart - from, highlightLength, startX + start, startY, Graphics.TOP | Graphics.LEFT);
			}
		} else
		if (highlightStart > from && highlightStart < to && highlightStart + highlightLength >= to){
			// The match starts inside the run and reaches its end or beyond, so the box runs from
			// the match start to to.
			char[] strBuf = new char[to - from];
			text.getChars(from, to, strBuf, 0);
			xAdvance += currentFont().charsWidth(strBuf, 0, strBuf.length);
			if (commit){
				int length = 0, start = 0;
				start += currentFont().charsWidth(strBuf, 0, highlightStart - from);
				length += currentFont().charsWidth(strBuf, highlightStart - from, to - highlightStart);
				graph.setFont(currentFont());
				graph.setColor(0x00000000);
				graph.fillRect(startX + start, startY - 1, length, currentFont().getHeight() + 2);
				graph.setColor(0x00FFFFFF);
				graph.drawChars(strBuf, highlightStart - from, to - highlightStart, startX + start, startY, Graphics.TOP | Graphics.LEFT);
			}
		} else {
			// A run outside the highlight is only measured.
			char[] strBuf = new char[to - from];
			text.getChars(from, to, strBuf, 0);
			xAdvance += currentFont().charsWidth(strBuf, 0, strBuf.length);
		}
		// Every branch returns the width of the whole run, so layout does not depend on where the
		// match is.
		return xAdvance;
	}

	public final String toString(){
		return "SearchPiece...";
	}

	public static final Class loadClass(java.lang.String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
