/*
 * Looks up glyph widths for CID-keyed PDF fonts. getCharWidth decodes a character code, then
 * searches the font dictionary's W array for that code, falling back to the DW value or 1000. A
 * width found while W is present is stored in a map keyed by code, and later calls for that code
 * return it from the map.
 */
package unnamed;

import java.io.IOException;

public abstract class CidFont extends PdfFont {

    private NamedObjectMap widthCache = new HashObjectMap();

    public CidFont(PdfDictionary dictionary, ConnectionInputStream source) {
        super(dictionary, source);
    }

    /**
     * Returns the DW entry of the font dictionary as a whole number, or 1000 when DW is absent.
     */
    public final long getDefaultWidth() {
        long result = 1000; // значение по умолчанию
        PdfNumber defaultWidth = (PdfNumber)dictionary.get( PdfName.of("DW") );
        if (defaultWidth != null) {
            result = defaultWidth.intValue();
        }
        return result;
    }

    public final float getCharWidth(byte[] chars, int start, int length) throws IOException {
        float result = 0.0f;
        int code = decodeCode(chars, start, length);
        Float cached = (Float)widthCache.get(new Integer (code));
        if (cached == null) {
            // A code absent from W, or a font without W, takes the default width.
            float glyphWidth = getDefaultWidth();
            boolean found = false;
            PdfArray widths = (PdfArray)dictionary.get( PdfName.of("W") );
            if (widths != null) {
                widthCache = new HashObjectMap();
                // W holds groups of two shapes, either "first [w1 w2 ...]" or "first last w". The
                // loop header's increment together with the one on the next line skips a whole
                // group, and the range branch adds one more. For W [10 [500 600] 20 30 700], code
                // 11 gets 600 from the array, and code 25 falls in 20..30 and gets 700.
                for (int index = 0; !found && index < widths.size(); index++) {
                    PdfNumber firstCode = (PdfNumber)widths.getObject(index++);
                    CosBase entry = widths.getObject(index);
                    if (entry instanceof PdfArray) {
                        PdfArray widthList = (PdfArray) entry;
                        // первый код и массив ширин подряд идущих кодов
                        if (code >= firstCode.intValue() && code < firstCode.intValue() + widthList.size()) {
                            PdfNumber width = (PdfNumber)widthList.get(code - firstCode.intValue());
                            glyphWidth = width.floatValue();
                            found = true;
                        }
                    } else {
                        PdfNumber lastCode = (PdfNumber) entry;
                        index++;
                        PdfNumber rangeWidth = (PdfNumber) widths.getObject(index);
                        // The range form includes both ends, while the array form above excludes
                        // first plus size.
                        if (code >= firstCode.intValue() && code <= lastCode.intValue()) {
                            glyphWidth = rangeWidth.floatValue();
                            found = true;
                        }
                    }
                }
                // The width is cached only when W exists; a font without W recomputes the default
                // width on each call.
                widthCache.put(new Integer (code), new Float (glyphWidth));
            }
            result = glyphWidth;
        } else
            result = cached.floatValue();
        return result;
    }

	static
	{
		NameInterner.internClass(CidFont.class);
	}

}
