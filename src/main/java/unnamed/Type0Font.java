/*
 * Measures a composite font's codes by delegating to its first descendant font, which FontFactory
 * gives on every call.
 */
package unnamed;

import java.io.IOException;

public final class Type0Font extends PdfFont {
  static {
    NameInterner.internClass(Type0Font.class);
  }

  public Type0Font(PdfDictionary dictionary, ConnectionInputStream source) {
    super(dictionary, source);
  }

  public final float getCharWidth(byte[] text, int start, int length) throws IOException {
    // Needs DescendantFonts to be an array with a dictionary first; otherwise the casts throw.
    PdfArray descendants = (PdfArray) dictionary.get(PdfName.of("DescendantFonts"));
    PdfFont desc = FontFactory.create((PdfDictionary) descendants.getObject(0), source);
    return desc.getCharWidth(text, start, length);
  }
}
