package unnamed;

import java.io.IOException;

/**
 * A font with one-byte codes whose widths come from FirstChar and Widths.
 */
public final class SimpleFont extends PdfFont {
	public SimpleFont(PdfDictionary dictionary, ConnectionInputStream source) {
		super(dictionary, source);
	}

	/**
	 * Codes outside the Widths array get the default width.
	 */
	public final float getCharWidth(byte[] chars, int start, int length) throws IOException {
		int code = decodeCode(chars, start, length);
		CosBase first = dictionary.get(PdfName.of("FirstChar"));
		CosBase widths = dictionary.get(PdfName.of("Widths"));
		if (first instanceof PdfNumber && widths instanceof PdfArray) {
			// Index is relative to FirstChar: with FirstChar 32, code 65 reads entry 33.
			int index = code - ((PdfNumber) first).intValue();
			if (index >= 0 && index < ((PdfArray) widths).size()) {
				CosBase width = ((PdfArray) widths).getObject(index);
				// An entry that is not a number falls through to the default width.
				if (width instanceof PdfNumber) {
					return ((PdfNumber) width).floatValue();
				}
			}
		}
		// Also reached when FirstChar or Widths is missing or of another type.
		return getDefaultWidth(code);
	}
}
