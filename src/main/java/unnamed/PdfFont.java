/*
 * Holds a PDF font dictionary and the stream source it was read from, and turns raw byte strings
 * into text. decodeText picks one path by Subtype and dictionary entries: a ToUnicode or stream
 * Encoding CMap, a named or dictionary encoding, or the bytes as they are. The parsed CMap decoder
 * and the loaded Encoding are cached per instance, so later calls reuse them. Subclasses supply
 * character widths.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is an abstract font representation.
 */

public abstract class PdfFont implements PdfResource {
	public PdfDictionary dictionary;
	/**
	 * Filled by loadEncoding on first use and returned directly after that.
	 */
	private Encoding encoding = null;
	/**
	 * Null until a CMap has been parsed. Once set, decodeText goes straight to it on every call.
	 */
	private CharDecoder decoder = null;
	public ConnectionInputStream source;
	// mappings
	private static NamedObjectMap glyphCache = null;
	private static NamedObjectMap widthCache = null;

	static {
		NameInterner.internClass(PdfFont.class);
		// Static, so one map is shared by all fonts. loadEncoding only checks whether a
		// base-encoding name is present in it.
		glyphCache = new HashObjectMap(1);
		widthCache = new HashObjectMap(1);
		new HashObjectMap(1);
	}

	public PdfFont(PdfDictionary dictionary, ConnectionInputStream source) {
		super();
		this.source = source;
		this.dictionary = dictionary;
	}

	public final CosBase getDictionary() { return dictionary; }

	public abstract float getCharWidth(byte[] chars, int start, int length) throws IOException;

	/**
	 * Returns the unsigned value of the last byte in the given range.
	 */
	public final int decodeCode(byte[] chars, int start, int length) {
		// The value is overwritten on each pass, so only the last byte counts. Adding 256 and
		// taking mod 256 makes it unsigned: byte -1 gives 255 and byte 65 gives 65. A length of
		// zero returns 0.
		int result = 0;
		for (int i = 0; i < length; i++) {
			result = chars[start + i] + 256;
			result %= 256;
		}
		return result;
	}

	/**
	 * Gets a standard width of the char.
	 */
	public final float getDefaultWidth(int param) throws IOException {
		// The parameter is ignored, so the result is always 300.
		return 0.3f * 1000f;
	}

	private final FontDescriptor loadDescriptor(PdfName name) throws IOException {
		return FontDescriptor.load();
	}

	/**
	 * Decodes the given character codes to a string.
	 */
	public final String decodeText(byte[] bs, int offset, int len) throws IOException {
		// The default is the whole array in the platform charset, ignoring offset and len. Paths
		// that assign nothing, such as the Symbol font case, return it.
		String result = new String(bs);
		// Subtype must be present and be a name, or this throws.
		PdfName type = (PdfName) dictionary.get(PdfName.SUBTYPE);
		if (type.name.equals("Type0") || type.name.equals("TrueType")) {
			// decode according to the CMAP stream
			if (decoder == null) {
				CMapParser parser = null;
				InputStream is = null;
				if (dictionary.get(PdfName.of("ToUnicode")) != null) {
					result = "";
					PdfStream stream = (PdfStream) dictionary.get(PdfName.of("ToUnicode"));
					if (stream != null) {
						// The font's source is attached before the stream is opened, so
						// getInputStream reads from it.
						stream.context = source;
						is = stream.getInputStream();
					}
				} else {
					CosBase base = dictionary.get(PdfName.ENCODING);
					if (base instanceof PdfStream) {
						PdfStream stream = (PdfStream) base;
						stream.context = source;
						is = stream.getInputStream();
					} else if (base instanceof PdfName) {
						// A named encoding decodes only one code, taken from the last byte of the
						// range.
						Encoding encoding = loadEncoding();
						if (encoding != null) {
							result = encoding.unicodeForCode(decodeCode(bs, offset, len));
						}
					} else if (dictionary.get(PdfName.BASE_FONT) != null && dictionary.get(PdfName.BASE_FONT) instanceof PdfName
							&& ((PdfName) dictionary.get(PdfName.BASE_FONT)).name.equals("Symbol")) {
						// Symbol font: the raw string is kept
					} else {
						PdfDictionary fontInfo = (PdfDictionary) dictionary.get(PdfName.of("FontDescriptor"));
						if (type.name.equals("TrueType") && fontInfo != null
								&& (fontInfo.get(PdfName.of("FontFile")) != null || fontInfo.get(PdfName.of("FontFile2")) != null || fontInfo.get(PdfName.of("FontFile3")) != null)) {
							result = new String(bs, offset, len);
						} else {
							result = new String(bs, offset, len);
						}
					}
				}
				// The CMap is parsed only once. The finally block closes the stream even if
				// parsing throws, and the stored decoder sends later calls to the branch below.
				if (decoder == null && is != null) {
					try {
						parser = new CMapParser(is);
						parser.parse();
					} finally {
						is.close();
					}
					decoder = parser.decoder;
					result = decoder.decode(bs, offset, len);
				}
			} else {
				result = decoder.decode(bs, offset, len);
			}
		} else {
			// Fonts other than Type0 and TrueType always decode through the simple encoding.
			Encoding encoding = loadEncoding();
			if (encoding != null) {
				result = encoding.unicodeForCode(decodeCode(bs, offset, len));
			}
		}
		return result;
	}


	private final Encoding loadEncoding() throws IOException {
		// A manager is created on every call, even when the encoding is already cached.
		EncodingManager eloader = new EncodingManager();
		// A successful load is cached. The Identity name returns null without caching, so it is
		// checked again on each call.
		if (encoding == null) {
			CosBase base = dictionary.get(PdfName.ENCODING);
			if (base == null) {
				// A BaseEncoding entry that is not a name makes this cast throw.
				base = (PdfName) dictionary.get(PdfName.BASE_ENCODING);
				// A descriptor-backed encoding is used only when the name is found in the shared
				// map. Otherwise the manager's default is used.
				if (base != null && glyphCache.get(base) != null) {
					encoding = new FontDescriptorEncoding(loadDescriptor((PdfName) base));
				}
				if (encoding == null) {
					// identity or direct load
					encoding = eloader.create();
				}
			} else if (base instanceof PdfDictionary) {
				PdfDictionary encdict = (PdfDictionary) dictionary.get(PdfName.ENCODING);
				encoding = new DictionaryEncoding(encdict);
			} else if (base instanceof PdfName) {
				//  load external or internal CMAP file
				if (base.equals(PdfName.IDENTITY)) return null; // use identity
				encoding = eloader.create((PdfName) base);
			} else {
				// Any other type, such as an array or a number, is reported with its class name.
				throw new IOException("Unexpected encoding type:" + base.getClass().getName());
			}
		}
		return encoding;
	}
}
