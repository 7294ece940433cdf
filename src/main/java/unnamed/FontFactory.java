package unnamed;

/**
 * Makes the font object for a font dictionary, by its Subtype.
 */
public final class FontFactory {
	public static final PdfFont create(PdfDictionary dictionary, ConnectionInputStream source) {
		CosBase subtype = dictionary.get(PdfName.SUBTYPE);
		// A missing or non-name Subtype gives an empty type, which falls through to SimpleFont.
		String type = subtype instanceof PdfName ? ((PdfName) subtype).name : "";
		if (type.equals("Type0")) {
			return new Type0Font(dictionary, source);
		}
		if (type.equals("CIDFontType0") || type.equals("CIDFontType2")) {
			return new CidFont(dictionary, source) {};
		}
		// Type1, MMType1, TrueType and Type3
		return new SimpleFont(dictionary, source);
	}
}
