/*
 * Loads a PDF file on a background thread and turns it into either a list of document properties
 * or text pages built from layer objects. LoadThread parses the whole file first; for page text it
 * then reopens the file and lets PageTextWriter drive newPage, newLine, appendText and the font
 * and colour setters on this loader. Those callbacks share the current text buffer, text page and
 * line layer, so a page must exist before a line, and a line before text. Every callback does
 * nothing while state is 1.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Font;

public final class PdfLoader extends Document {
	private String basePath;

	private TextPage textLayer = null;
	private ImageLayer imageLayer = null;
	private LineLayer lineLayer = null;
	private TextSegment textSegment = null;

	private Font currentFont;
	private int textColor;
	private int fontStyle;
	private int fontSize;
	private int fontId;

	private StringBuffer textBuffer;

	private boolean infoOnly;
	private boolean pendingSpace;

	private FontManager fontManager;

	private LoadThread loadThread;
	private long fileSizeBytes;

	/**
	 * The infoOnly flag chooses between reading document info only and writing page text.
	 */
	public PdfLoader(String basePath, String fileName, boolean infoOnly) {
		super(fileName, null);
		this.currentFont = Font.getDefaultFont();
		this.textColor = 0;
		this.fontId = -1;
		this.textBuffer = null;
		this.infoOnly = false;
		this.pendingSpace = false;
		this.loadThread = null;
		this.fileSizeBytes = -1L;
		this.basePath = basePath;
		this.fontManager = FontManager.getInstance();
		// Registers the default font so fontId is valid before any text style is set.
		this.fontId = this.fontManager.registerFont(this.currentFont);
		this.infoOnly = infoOnly;
	}

	/** Reads and parses the document file in the background. */
	private final class LoadThread extends Thread {
		private PdfLoader owner;
		private ConnectionInputStream contentStream;

		{
			this.owner = null;
			this.contentStream = null;
			this.owner = PdfLoader.this;
		}

		public final void run() {
			ContentParser parser = null;
			PeekInputStream peekStream = null;
			FileConnection fileConnection = null;
			CosDocument operators = null;
			try {
				String fullPath = this.owner.getFullPath();
				System.out.println("PDFProcessor - fullPath: " + fullPath);
				this.setPriority(Thread.MAX_PRIORITY);
				fileConnection = (FileConnection)Connector.open("file:///" + this.owner.getFullPath(), Connector.READ_WRITE);
				peekStream = new PeekInputStream(fileConnection.openInputStream());
				setFileSize(PdfLoader.this, fileConnection.fileSize());
				System.out.println("fileSize: " + getFileSize(PdfLoader.this));
				// Files larger than 512000 bytes, which is 500 kB, are refused; the exception
				// lands in the Throwable handler, which sets state 4.
				if (getFileSize(PdfLoader.this) > 512000L) {
					System.out.println("Exception");
					throw new Exception("Document is to big!");
				} else {
					// The state goes to 2 before parsing, 3 before text writing and 6 on success;
					// a failure sets 4 unless the state is already 1.
					PdfLoader.setStatus(this.owner, 2);
					parser = new ContentParser(peekStream, this.owner);
					parser.parse();
					operators = parser.getDocument();
					// The parse input is closed before the second pass because text writing
					// reopens the file through its own ConnectionInputStream.
					peekStream.close();
					fileConnection.close();
					if (isInfoOnly(PdfLoader.this)) {
						this.owner.setDocumentInfo(parser.getDocumentInfo());
					} else {
						if (this.owner.state == 1) {
							peekStream = null;
							fileConnection = null;
							return;
						}

						PdfLoader.setWritingStatus(this.owner, 3);
						// Parsing runs at maximum priority and text writing at minimum.
						this.setPriority(Thread.MIN_PRIORITY);
						this.contentStream = new ConnectionInputStream(this.owner.getFullPath());
						PageTextWriter writer = new PageTextWriter(this.contentStream);
						writer.firstPage = 1;
						writer.lastPage = Integer.MAX_VALUE;
						writer.processStream(operators, this.owner);
					}

					if (this.owner != null) {
						PdfLoader.setLoadedStatus(this.owner, 6);
					}
				}
			} catch (IllegalStateException e) {
				if (this.owner != null && this.owner.state != 1) {
					PdfLoader.setFailedStatus(this.owner, 4);
				}
				return;
			} catch (Throwable t) {
				if (this.owner != null && this.owner.state != 1) {
					PdfLoader.setErrorStatus(this.owner, 4);
				}
				return;
			} finally {
				try {
					if (peekStream != null) {
						peekStream.close();
					}
				} catch (Exception e) {
				}

				try {
					if (fileConnection != null) {
						fileConnection.close();
					}
				} catch (Exception e) {
				}

				// newPage only finishes the previous page, so the last line layer and text page
				// are shown and closed here, unless the state is 1 or 4.
				if (this.owner != null && this.owner.state != 1 && this.owner.state != 4) {
					if (getLineLayer(PdfLoader.this) != null) {
						getLineLayer(PdfLoader.this).show();
					}

					if (getTextLayer(PdfLoader.this) != null) {
						getTextLayer(PdfLoader.this).close();
					}
				}
			}
		}

		/**
		 * Closes the stream of the text-writing pass; before that pass starts, contentStream is
		 * null and this does nothing.
		 */
		public final void cancel() {
			try {
				if (this.contentStream != null) {
					this.contentStream.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public final void load() {
		this.loadThread = new LoadThread();
		this.loadThread.start();
	}

	public final void newPage() {
		if (this.state != 1) {
			if (this.lineLayer != null) {
				this.lineLayer.show();
			}

			if (this.textLayer != null) {
				this.textLayer.close();
			}

			// Each page gets a fresh buffer; its lines and text segments are given this buffer
			// together with an offset and length.
			this.textBuffer = new StringBuffer();
			this.textLayer = new TextPage(this, this.textBuffer);
			this.addChild(this.textLayer);
		}
	}

	/**
	 * Needs a text page, so newPage must have run first.
	 */
	public final void addImage(ImageSource source) {
		if (this.state != 1) {
			if (this.lineLayer != null) {
				this.lineLayer.show();
			}

			this.imageLayer = new ImageLayer(this.textLayer, source);
			this.textLayer.addChild(this.imageLayer);
		}
	}

	public final void showError() {
		if (this.state != 1) {
			// Opens its own page and line so the message has a line to attach to; that line keeps
			// the font id from before the small error font is registered.
			this.newPage();
			this.newLine();
			Font errorFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			this.fontId = this.fontManager.registerFont(errorFont);
			String errorText = Messages.getString("operationFailed.msg") + "!";
			int offset = this.textBuffer.length();
			int length = errorText.length();
			int color = 0x990000;
			this.textBuffer.append(errorText);
			this.textSegment = new TextSegment(this.lineLayer, this.fontId, this.textBuffer, offset, length, color);
			this.lineLayer.addChild(this.textSegment);
		}
	}

	/**
	 * Needs textBuffer and textLayer, so newPage must have run first. Each line records the
	 * font id that is current when it is created.
	 */
	public final void newLine() {
		if (this.state != 1) {
			// A pending line is shown before anything follows it; newPage and addImage do the
			// same.
			if (this.lineLayer != null) {
				this.lineLayer.show();
			}

			this.textBuffer.append('\n');
			this.lineLayer = new LineLayer(this.textLayer, this.fontId);
			this.textLayer.addChild(this.lineLayer);
		}
	}

	public final void appendText(String text) {
		if (this.state != 1) {
			// Whitespace-only text is not stored; it only makes the next non-blank text start with
			// a single space.
			if (text.trim().equals("")) {
				this.pendingSpace = true;
			} else {
				if (this.pendingSpace) {
					text = " " + text;
				}

				this.pendingSpace = false;
				int textLength = text.length();
				StringBuffer buffer = new StringBuffer(textLength);
				boolean seenSpace = false;

				char ch;
				int i;
				// collapse runs of spaces into one
				for(i = 0; i < textLength; ++i) {
					ch = text.charAt(i);
					if (ch == ' ') {
						if (seenSpace) {
							continue;
						}

						seenSpace = true;
					} else {
						seenSpace = false;
					}

					buffer.append(ch);
				}

				text = buffer.toString();
				textLength = text.length();
				buffer = new StringBuffer(textLength);
				int dotCount = 0;

				// keep at most nine dots in a row
				for(i = 0; i < textLength; ++i) {
					ch = text.charAt(i);
					if (ch == '.') {
						if (dotCount > 8) {
							continue;
						}

						++dotCount;
					} else {
						dotCount = 0;
					}

					buffer.append(ch);
				}

				text = buffer.toString();
				this.currentFont = Font.getFont(Font.FACE_PROPORTIONAL, this.fontStyle, this.fontSize);
				this.fontId = this.fontManager.registerFont(this.currentFont);
				// The segment's offset is the buffer length before appending, so it points at the
				// first character of this text.
				int offset = this.textBuffer.length();
				int length = text.length();

				int color = this.textColor;
				// Italic text is drawn in gray 0x666666 regardless of the current text colour.
				if (FontManager.getInstance().getFont(this.fontId).isItalic()) {
					color = 0x666666;
				}

				this.textBuffer.append(text);
				// Attaches to the current line layer, which is null until newLine first runs.
				this.textSegment = new TextSegment(this.lineLayer, this.fontId, this.textBuffer, offset, length, color);
				this.lineLayer.addChild(this.textSegment);
			}
		}
	}

	public final void setFontStyle(int style) {
		if (this.state != 1) {
			this.fontStyle = style;
			this.currentFont = Font.getFont(Font.FACE_PROPORTIONAL, this.fontStyle, this.fontSize);
			this.fontId = this.fontManager.registerFont(this.currentFont);
		}
	}

	/**
	 * Sizes of 12 or less map to SIZE_SMALL, sizes of 24 or more map to SIZE_LARGE, and anything
	 * between maps to SIZE_MEDIUM.
	 * The value is only stored; it takes effect at the next style change or appended text.
	 */
	public final void setFontSize(float sizeFloat) {
		if (this.state != 1) {
			// The cast truncates, so 12.9 becomes 12 and maps to SIZE_SMALL.
			int size = (int)sizeFloat;
			this.fontSize = Font.SIZE_MEDIUM;
			if (size <= 12) {
				this.fontSize = Font.SIZE_SMALL;
			} else if (size >= 24) {
				this.fontSize = Font.SIZE_LARGE;
			}
		}
	}

	public final void setTextColor(Color color) {
		if (this.state != 1) {
			// Null, or a colour with every component at least 1, switches to black, so white text
			// is not drawn as white.
			if (color == null || color.red >= 1 && color.green >= 1 && color.blue >= 1) {
				Color blackColor = Color.BLACK;
				int r = (int)(blackColor.red * 255.0F);
				int g = (int)(blackColor.green * 255.0F);
				int b = (int)(blackColor.blue * 255.0F);
				// Packs the scaled components as 0xRRGGBB, with red in the top byte.
				this.textColor = r << 16 | g << 8 | b;
				return;
			}

			int r = (int)(color.red * 255.0F);
			int g = (int)(color.green * 255.0F);
			int b = (int)(color.blue * 255.0F);
			// Components in 0..1 are scaled to 0..255 before ColorUtils adjusts them; for example
			// 0.5 becomes 127 because the cast truncates.
			this.textColor = ColorUtils.boostLowSaturation(r, g, b);
		}

	}

	public final void setDocumentInfo(Vector propertiesVector) {
		if (this.state != 1) {
			// A null vector leaves properties unchanged.
			if (propertiesVector == null) {
				new Vector(0);
			} else {
				int propCount = propertiesVector.size();

				// Walks backward so that removing an element does not shift entries not yet
				// visited.
				for(int i = propCount - 1; i >= 0; --i) {
					String[] prop = (String[])propertiesVector.elementAt(i);
					String key = prop[0].toLowerCase();
					if (key == null) {
						propertiesVector.removeElementAt(i);
					} else {
						String lowerName = key.toLowerCase();
						if (lowerName.equals("title")) {
							prop[0] = Messages.getString("title.prop");
						} else if (lowerName.equals("author")) {
							prop[0] = Messages.getString("author.prop");
						} else if (lowerName.equals("subject")) {
							prop[0] = Messages.getString("subject.prop");
						} else if (lowerName.equals("keywords")) {
							prop[0] = Messages.getString("keywords.prop");
						} else if (lowerName.equals("creationdate")) {
							prop[0] = Messages.getString("creationDate.prop");
							prop[1] = formatPdfDate(prop[1]);
						} else if (lowerName.equals("moddate")) {
							prop[0] = Messages.getString("lastsave.prop");
							prop[1] = formatPdfDate(prop[1]);
						} else if (lowerName.equals("creator")) {
							prop[0] = Messages.getString("appname.prop");
						} else {
							// Keys not matched above are dropped; creationdate and moddate values
							// also go through formatPdfDate.
							propertiesVector.removeElementAt(i);
						}
					}
				}

				// Integer division gives whole kilobytes; for example 307200 bytes gives 300 kB.
				propertiesVector.addElement(new String[]{Messages.getString("size.prop"), "" + (this.fileSizeBytes / 1024L) + " kB"});
				this.properties = propertiesVector;
			}
		}

	}

	/**
	 * Turns a string shaped D:YYYYMMDDHHmmSSZZZZZZ into DD.MM.YYYY HH:mm:SS ZZZZZZ by appending
	 * the year and inserting month and day in front of it. Other strings come back unchanged. A
	 * string that is too short stops at the first failing substring and returns what was built so
	 * far.
	 */
	private static final String formatPdfDate(String date) {
		if (!date.startsWith("D:")) {
			return date;
		} else {
			StringBuffer sb = new StringBuffer();

			try {
				sb.append(date.substring(2, 6));
				sb.insert(0, date.substring(6, 8) + ".");
				sb.insert(0, date.substring(8, 10) + ".");
				sb.append(' ');
				sb.append(date.substring(10, 12));
				sb.append(':');
				sb.append(date.substring(12, 14));
				sb.append(':');
				sb.append(date.substring(14, 16));
				sb.append(' ');
				sb.append(date.substring(16, 22));
			} catch (Exception e) {
			}

			return sb.toString();
		}
	}

	public final String getFullPath() {
		// The two parts are joined with no separator between them.
		return this.basePath + this.name;
	}

	public final void dispose() {
		// Uses loadThread, which only load sets.
		this.loadThread.cancel();
		super.dispose();
	}

	static public Class selfClass;
	public static final Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	} public static final long setFileSize(final PdfLoader loader, long value) {loader.fileSizeBytes = value; return value;}
	public static final long getFileSize(final PdfLoader loader){return loader.fileSizeBytes;}
	/**
	 * All the set...Status helpers below call setState with the value given and differ only in
	 * name; LoadThread calls them.
	 */
	public static final void setStatus(final PdfLoader loader, final int value) { loader.setState(value);}
	public static final boolean isInfoOnly(final PdfLoader loader) {return loader.infoOnly;}
	public static final void setWritingStatus(final PdfLoader loader, final int value) {loader.setState(value);}
	public static final void setLoadedStatus(final PdfLoader loader, final int value) {loader.setState(value);}
	public static final void setFailedStatus(final PdfLoader loader, final int value) {loader.setState(value);}
	public static final void setErrorStatus(final PdfLoader loader, final int value) {loader.setState(value);}
	public static final LineLayer getLineLayer(final PdfLoader loader) {return loader.lineLayer;}
	public static final TextPage getTextLayer(final PdfLoader loader) {return loader.textLayer;}

	static
	{
		// Registers this class with NameInterner when the class initializes.
		NameInterner.internClass(selfClass == null ? (selfClass = PdfLoader.class) : selfClass);
	}
}
