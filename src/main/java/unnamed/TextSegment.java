/*
 * Lays out and paints a run of text inside a LineLayer, wrapping it over lines at spaces, hyphens
 * and slashes. paint walks the run line by line: findBreak picks where each line ends, and
 * drawText measures or draws that piece and returns its width. Called with a null Graphics, paint
 * only measures and records endPosition, so startPosition must be set before paint runs. activate
 * turns link segments into a confirmation alert that hands a request string to the platform.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * A run of length chars of a shared buffer, from startIndex; linkType 1, 2 and 3 make it act as a
 * link in activate().
 */
public class TextSegment extends BaseElement implements Activatable {
	
	public int linkType = 0;
	public StringBuffer text = null;
	/**
	 * paint reads startPosition and replaces endPosition with the point where the text ended.
	 */
	public Point startPosition = null, endPosition = null;
	public int startIndex = -1, length = -1, textColor;
	/**
	 * The parent cast to LineLayer; paint takes indent, border widths, width and line spacing from
	 * it.
	 */
	public LineLayer owner;
	
	public TextSegment(TreeNode parent, int fontId, StringBuffer text, int startIndex, int length, int textColor) {
		super(parent);
		this.text = text;
		this.startIndex = startIndex;
		this.length = length;
		this.textColor = textColor;
		this.fontId = fontId;
		linkType = 0;
		// A parent that is not a LineLayer throws ClassCastException here.
		owner = (LineLayer)parent;
	}

	public final TextSegment copy() {
		// The copy shares the same text buffer and starts with linkType 0 and no positions.
		return new TextSegment(owner, fontId, text, startIndex, length, textColor);
	}

	public final SearchPiece createPiece() {
		SearchPiece result = new SearchPiece(owner, fontId, text, startIndex, length, textColor);
		// Unlike copy, positions are carried over; the Point objects are shared, not cloned.
		result.endPosition = endPosition;
		result.startPosition = startPosition;
		return result;
	}

	// Lays out the text with line wrapping; draws it only when a Graphics is given
	public void paint(Graphics g) {
		
		// A null Graphics means a measuring pass: widths and endPosition are computed, nothing is
		// drawn.
		boolean forReal = g == null? false : true;
		
		Font font = null;
		
		int newLineHeight, offset, lineWidth;
		int startWrapX, endWrapX;
		
		// Current drawing position, starting at the segment start
		Point endPos = Point.copy(startPosition);
		
		// Line height is the font height scaled by the layer's line spacing, e.g. 12 px at 1.5
		// gives 18 px.
		float scale = owner.lineSpacing();
		
		font = this.currentFont();

		// Compute Actual Line Height
		newLineHeight = (int)((float)font.getHeight() * scale);

		// Line start relative to the current position
		offset = owner.indent() + owner.borderWidth() + owner.borderInset();
		// Makes offset negative of the width already used, so offset + lineWidth is the width left
		// on the first line.
		offset -= endPos.x;
		
		// Usable line width between the margins
		lineWidth = owner.getWidth() - (2 * (owner.borderWidth() + owner.borderInset()));
		
		// Width left on the current line
		startWrapX = offset + lineWidth;
		// Every line after the first has the full usable width.
		endWrapX = lineWidth;
		
		int start = startIndex;
		boolean iniBk, rev;
		
		// True when the drawing position is exactly at the left margin, so no width is used yet
		// and leading blanks can be dropped.
		rev = startWrapX == endWrapX;
		
		while (true) {
			iniBk = rev;
			
			if (iniBk) {
			    // Eat Inital Blank Spaces
			    while (start < startIndex + length && text.charAt(start) == ' ') {
			      start++;
			    }
			}
			
			// The first pass gets the width left on the current line; every later pass gets the
			// full line width.
			int breakPoint = findBreak(startWrapX, start, iniBk);
			startWrapX = endWrapX;
			
			// -1 means the rest of the run fits: draw it, advance x by its width and record that
			// as the end.
			if (breakPoint == -1) {
				if (forReal) {
					endPos.x += drawText(g, endPos.x, endPos.y, start, startIndex + length, forReal);
					endPosition = endPos;
				}
				else {
					endPos.x += drawText(null, endPos.x, endPos.y, start, startIndex + length, forReal);
					endPosition = endPos;
				}
				break;
			}
			else {
				if (forReal) {
					drawText(g, endPos.x, endPos.y, start, breakPoint, forReal);
				}
				else {
					drawText(null, endPos.x, endPos.y, start, breakPoint, forReal);
				}
				
				// The next line starts at the left margin, one scaled line height lower.
				endPos.x = owner.indent() + owner.borderWidth() + owner.borderInset();
				endPos.y += newLineHeight;
				
				start = breakPoint;
				
				// Each wrapped line starts at the margin, so its leading blanks are skipped on the
				// next pass.
				rev = true;
				
				continue;
			}

		}
	}
	
	/**
	 * Sums character widths from the index from and returns where the next line should begin, or
	 * -1 if the rest fits. Example with 10 px per char, width 50 and "ab cdef": the space at index
	 * 2 is recorded, the width reaches 50 at 'd', and 3 is returned, so "ab " stays and "cdef"
	 * wraps.
	 */
	public final int findBreak(int width, int from, boolean startOfLine) {
		
		int lastSpace = -1;
		
		int maxLength = this.startIndex + this.length;
		
		int len = 0;
		char code = 0;
		
		for (int index = from; index < maxLength; index++) {

			code = text.charAt(index);

			len += this.currentFont().charWidth(code);
			
			if (code == ' ' || code == '-' || code == '/') {
				// A break character at from itself is ignored, so any break returned through
				// lastSpace lies past from.
				if (index > from) {
					lastSpace = index;
				}
			}
			
			// The total includes the current character, and text that exactly fills the width also
			// breaks.
			if (len >= width) {
				if (lastSpace > from) {
					return lastSpace + 1;
				}
				else if (startOfLine) {
					// At least one char goes on the line, however narrow it is.
					return Math.max(index, from + 1);
				}
				else {
					// Mid-line with no break character: nothing is drawn here and the whole word
					// moves to the next line.
					return from;
				}
			}
			
		}
		return -1;
	}

	/**
	 * Measures the characters from startIndex up to endIndex with the current font and returns
	 * their width; when forReal, draws them only if their row overlaps the visible clip band.
	 */
	public int drawText(Graphics g, int x, int y, int startIndex, int endIndex, boolean forReal) {
		
		int len = endIndex - startIndex;
		
		char[] chBuff = new char[len];
		
		text.getChars(startIndex, endIndex, chBuff, 0);
		
		int textWidth = this.currentFont().charsWidth(chBuff, 0, len);
		
		if (forReal) {

			Font font = this.currentFont();
			
			// The negated translation gives the top of the visible band; e.g. translate -200 and
			// clip height 300 show rows 200 to 500.
			int ty = -g.getTranslateY();
			int h = g.getClipHeight();
			
			if (y + font.getHeight() > ty && y < ty + h) {
			
				int bg = 0xffffff;
				int fg = textColor;
				g.setFont(font);
				
				// Links get a box one pixel taller above and below the text: white normally, light
				// grey with black text when focused.
				if (linkType != 0) {
				    if (Element.focused == this) {
				    	bg = 0xcccccc;
				    	fg = 0x000000;
				    }
				    g.setColor(bg);
				    g.fillRect(x, y-1, textWidth, this.currentFont().getHeight() + 2);
				}
				
				g.setColor(fg);
				g.drawChars(chBuff, 0, len, x, y, Graphics.LEFT | Graphics.TOP);
			}
		}
		
		return textWidth;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Inline at position ");
		// The owner reports this segment's index among its children.
		buf.append(owner.indexInParent(this));
		buf.append(" has value: [");
		for (int i = 0; i < length; i++) {
			buf.append(text.charAt(startIndex + i));
		}
		buf.append("]");
		return buf.toString();
	}
	
	/**
	 * @return Returns the text.
	 */
	final public String getText() {
		// Copies the length characters from startIndex into a new string.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < length; i++) {
			buf.append(text.charAt(startIndex + i));
		}
		return buf.toString();
	}

	/**
	 * For link types, asks for confirmation and then passes an http URL, a raw URL or a tel: URI
	 * to platformRequest.
	 */
	final public void activate() {
		String message = Messages.getString("areYouSure.label");
		String title = Messages.getString("application.title");
		
		// Each link case builds a request string, stores it in the alert's requestUrl and pushes
		// the alert; any other linkType does nothing.
		switch (linkType) {
			case 1: {
				String url = new StringBuffer().append("http://").append(getText()).toString();
				ConfirmAlert alert = new ConfirmAlert(title, message ,null, AlertType.CONFIRMATION, Messages.getString("yes.label"), Messages.getString("no.label")) {
					public final void onConfirm() {
						MIDlet midlet = ScreenManager.getMidlet();
						try {
							// The alert is popped before the request; any failure, including from
							// platformRequest, shows a 3-second error alert.
							ScreenManager.popScreen();
							midlet.platformRequest(requestUrl);
						} catch (Throwable t) {
							ScreenManager.showAlert(Messages.getString("error.label"), Messages.getString("operationFailed.msg"), 3000, AlertType.ERROR);
						}
					}
				};
				alert.requestUrl = url;
				ScreenManager.pushScreen(alert);
				break;
			}
			case 2: {
				// Type 2 passes the segment text unchanged.
				String url = getText();
				ConfirmAlert alert = new ConfirmAlert(title, message ,null, AlertType.CONFIRMATION, Messages.getString("yes.label"), Messages.getString("no.label")) {
					public final void onConfirm() {
						MIDlet midlet = ScreenManager.getMidlet();
						try {
							ScreenManager.popScreen();
							midlet.platformRequest(requestUrl);
						} catch (Throwable t) {
							ScreenManager.showAlert(Messages.getString("error.label"), Messages.getString("operationFailed.msg"), 3000, AlertType.ERROR);
						}
					}
				};
				alert.requestUrl = url;
				ScreenManager.pushScreen(alert);
				break;
			}
			case 3: {
				// Type 3 keeps only digits and plus signs after the tel: prefix.
				String tel = new StringBuffer().append("tel:").append(sanitizePhone(getText())).toString();
				ConfirmAlert alert = new ConfirmAlert(title, message ,null, AlertType.CONFIRMATION, Messages.getString("yes.label"), Messages.getString("no.label")) {
					public final void onConfirm() {
						MIDlet midlet = ScreenManager.getMidlet();
						try {
							ScreenManager.popScreen();
							midlet.platformRequest(requestUrl);
						} catch (Throwable t) {
							ScreenManager.showAlert(Messages.getString("error.label"), Messages.getString("operationFailed.msg"), 3000, AlertType.ERROR);
						}
					}
				};
				alert.requestUrl = tel;
				ScreenManager.pushScreen(alert);
				break;
			}
		}
	}

	/**
	 * Deletes every character other than 0 to 9 and '+', advancing only when a character is kept
	 * since deletion shifts the rest left; e.g. "+1 (23) 4-5" becomes "+12345".
	 */
	private static final String sanitizePhone(String phone) {
		StringBuffer buffer = new StringBuffer(phone);
		char ch = 0;
		for (int index = 0; index < buffer.length();) {
			ch = buffer.charAt(index);
			if ((ch >= '0' && ch <= '9') || ch == '+') {
				index++;
			}
			else {
				buffer.deleteCharAt(index);
			}
		}
		return buffer.toString();
	}

	final public Point getStart() {
		return startPosition;
	}

	final public Point getEnd() {
		return endPosition;
	}

	public static Class selfClass;
	
	static {
	    // Registers the class with NameInterner once, caching it in selfClass.
	    NameInterner.internClass(selfClass == null ? (selfClass = TextSegment.class) : selfClass);
	}
	 
	/**
	 * Reports a missing class as the unchecked NoClassDefFoundError rather than a checked
	 * exception.
	 */
	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
	    	throw new NoClassDefFoundError(e.getMessage());
	    }
	}

}
