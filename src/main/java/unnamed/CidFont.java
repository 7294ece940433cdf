package unnamed;

import java.io.IOException;

/**
 * Composite font whose widths come from its first descendant font.
 */
public final class CidFont extends PdfFont {
  static {
    ClassRegistry.register(CidFont.class);
  }

  public CidFont(PdfDictionary dictionary, ConnectionInputStream stream) {
    super(dictionary, stream);
  }

  /**
   * Only entry 0 of DescendantFonts is read, and a new font object is built on every call.
   */
  public final float charWidth(byte[] text, int start, int length) throws IOException {
    PdfArray descendants = (PdfArray) dictionary.get(PdfName.of("DescendantFonts"));
    PdfFont desc = ColorSpaceFactory.createFont((PdfDictionary) descendants.get(0), stream);
    return desc.charWidth(text, start, length);
  }
}
