/*
 * Pairs a document's object store with its input source, and builds the page tree reader from the
 * trailer's root dictionary the first time it is asked for.
 */
package unnamed;

public final class PdfDocument {

  public CosDocument owner;
  private ConnectionInputStream source;

  public PdfDocument(CosDocument owner, ConnectionInputStream source) {
    this.owner = owner;
    this.source = source;
  }

  private PageTreeReader catalog;

  public final PageTreeReader getCatalog() {
    if (catalog == null) {
      PdfDictionary trailer = owner.trailer;
      PdfDictionary root;
      // Without a root entry the reader is built from the source alone; later calls return the
      // cached reader.
      if ((root = (PdfDictionary) trailer.getObject(PdfName.ROOT)) == null) {
        catalog = new PageTreeReader(this, source);
      } else {
        catalog = new PageTreeReader(this, root, source);
      }
    }
    return catalog;
  }
}
